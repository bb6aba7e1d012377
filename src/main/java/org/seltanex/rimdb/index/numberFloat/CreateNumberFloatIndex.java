package org.seltanex.rimdb.index.numberFloat;

import org.seltanex.rimdb.index.comparable.CreateComparableIndex;

/**
 * Doubleインデックス作成(addArray(Double[])).
 */
public final class CreateNumberFloatIndex extends CreateComparableIndex {
}
