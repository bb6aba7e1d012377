package org.seltanex.rimdb.index.bool;

import org.seltanex.rimdb.index.comparable.CreateComparableIndex;

/**
 * Booleanインデックス作成(addArray(Boolean[])).
 */
public final class CreateBoolIndex extends CreateComparableIndex {
}
