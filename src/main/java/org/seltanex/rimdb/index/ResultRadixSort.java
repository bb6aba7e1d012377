/*
 * Reorders row numbers by their key rank in one index with a counting sort, so the work grows with
 * the row count plus the key count rather than with comparisons.
 */
package org.seltanex.rimdb.index;

/**
 * 1つのインデックスによる行の並べ替え(キー位置による分布数えソート).
 */
public final class ResultRadixSort {
	private ResultRadixSort() {
	}

	/**
	 * 並べ替え.
	 *
	 * @param lines
	 *            ソート情報を設定します.
	 * @param desc
	 *            trueの場合、降順になります.
	 * @param rows
	 *            行番号一覧を設定します(並べ替えた結果が格納されます).
	 * @param length
	 *            行番号の数を設定します.
	 * @param tableLength
	 *            テーブルの行数を設定します.
	 */
	public static final void sort(final SortLines lines, final boolean desc, final int[] rows, final int length,
			final int tableLength) {
		final int max = lines.max;
		final int[] start = new int[max + 2];
		int i;
		for (i = 0; i < length; i++) {
			// Counting into slot key+1 makes the prefix sum below leave start[k] at the first
			// output slot for key k; equal keys keep their input order.
			start[key(lines, desc, rows[i]) + 1]++;
		}
		for (i = 1; i <= max; i++) {
			start[i] += start[i - 1];
		}
		final int[] out = new int[length];
		for (i = 0; i < length; i++) {
			out[start[key(lines, desc, rows[i])]++] = rows[i];
		}
		System.arraycopy(out, 0, rows, 0, length);
	}

	// 並び順のキー.
	private static final int key(final SortLines lines, final boolean desc, final int row) {
		// Descending flips the rank against max, so rank max becomes 0 and null rows (rank 0)
		// become max, placing them last.
		return desc ? lines.max - lines.rank(row) : lines.rank(row);
	}
}
