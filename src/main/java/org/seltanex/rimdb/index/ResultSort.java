/*
 * Sorts a slice of row numbers in place by a chain of SortComparable criteria. Rows are boxed into
 * Integer so Arrays.sort can take a comparator, compared by each criterion in turn until one
 * differs, with that result negated when its desc flag is set, then written back into the caller's
 * array. Arrays.sort on objects is stable, so rows tied on every criterion keep their input order.
 */
package org.seltanex.rimdb.index;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 複数の条件による行の並べ替え.
 */
public final class ResultSort {
	private final int[] rows;
	private final int length;
	private final boolean[] desc;
	private final SortComparable[] list;

	/**
	 * コンストラクタ.
	 *
	 * @param rows
	 *            行番号一覧を設定します(並べ替えた結果が格納されます).
	 * @param length
	 *            行番号の数を設定します.
	 * @param desc
	 *            条件毎の降順フラグを設定します.
	 * @param list
	 *            条件毎の比較を設定します.
	 */
	public ResultSort(final int[] rows, final int length, final boolean[] desc, final SortComparable[] list) {
		this.rows = rows;
		this.length = length;
		this.desc = desc;
		this.list = list;
	}

	/**
	 * 並べ替え.
	 */
	public final void sort() {
		final Integer[] n = new Integer[length];
		int i;
		for (i = 0; i < length; i++) {
			n[i] = rows[i];
		}
		Arrays.sort(n, new Comparator<Integer>() {
			@Override
			public int compare(final Integer a, final Integer b) {
				for (int j = 0; j < list.length; j++) {
					final int c = list[j].comparable(a, b);
					if (c != 0) {
						return desc[j] ? -c : c;
					}
				}
				return 0;
			}
		});
		for (i = 0; i < length; i++) {
			rows[i] = n[i];
		}
	}
}
