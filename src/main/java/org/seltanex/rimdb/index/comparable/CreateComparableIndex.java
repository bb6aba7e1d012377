/*
 * Builds a ComparableIndex by letting CreateIndex sort and group the added values; the key-array
 * hooks do nothing because the resulting index stores only the row lists and the key count.
 */
package org.seltanex.rimdb.index.comparable;

import org.seltanex.rimdb.index.CreateIndex;
import org.seltanex.rimdb.util.OList;

/**
 * Comparableインデックス作成.
 */
@SuppressWarnings("rawtypes")
public class CreateComparableIndex extends CreateIndex<Comparable, ComparableIndex> {

	/**
	 * コンストラクタ.
	 */
	public CreateComparableIndex() {
		list = new OList<Comparable>();
	}

	/**
	 * 値一覧を追加.
	 *
	 * @param array
	 *            値一覧を設定します.
	 */
	public final void addArray(final Comparable[] array) {
		for (final Comparable v : array) {
			list.add(v);
		}
	}

	@Override
	protected final Object create(final int length) {
		// The null key array is only passed to set and convert, and neither reads it.
		return null;
	}

	@Override
	protected final void set(final Object index, final int no, final Object value) {
	}

	@Override
	protected final ComparableIndex convert(final Object index, final int[][] lines, final int max) {
		return new ComparableIndex(lines, max);
	}
}
