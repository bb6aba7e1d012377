/*
 * Compares rows by the position of their key in an index: the constructor inverts the per-key row
 * lists into a row-to-rank array, giving rank 0 to rows that appear under no key.
 */
package org.seltanex.rimdb.index;

/**
 * インデックスのキー位置による行の比較.
 *
 * キーがnullの行は最も小さいものとします.
 */
public final class SortLines implements SortComparable {
	/** 行毎のキー位置+1(nullの場合は0). **/
	private final int[] rank;
	/** キー数. **/
	protected final int max;

	/**
	 * コンストラクタ.
	 *
	 * @param line
	 *            キー位置毎の行番号一覧を設定します.
	 * @param max
	 *            キー数を設定します.
	 */
	public SortLines(final int[][] line, final int max) {
		int rows = 0;
		for (int i = 0; i < max; i++) {
			final int[] n = line[i];
			// Each key's row list is ascending, so its last entry is its highest row; the array is
			// sized to the largest such row plus one.
			rows = Math.max(rows, n[n.length - 1] + 1);
		}
		rank = new int[rows];
		for (int i = 0; i < max; i++) {
			for (final int row : line[i]) {
				rank[row] = i + 1;
			}
		}
		this.max = max;
	}

	/**
	 * 行のキー位置+1を取得.
	 *
	 * @param row
	 *            行番号を設定します.
	 * @return int キー位置+1が返されます(nullの場合は0).
	 */
	protected final int rank(final int row) {
		// Rows past the array lie after the last keyed row, so they rank 0 like null keys.
		return row < rank.length ? rank[row] : 0;
	}

	@Override
	public final int comparable(final int rowA, final int rowB) {
		final int a = rank(rowA);
		final int b = rank(rowB);
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
