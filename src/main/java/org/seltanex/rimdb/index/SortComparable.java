package org.seltanex.rimdb.index;

/**
 * 行の比較.
 */
public interface SortComparable {
	/**
	 * 行を比較.
	 *
	 * @param rowA
	 *            行番号Aを設定します.
	 * @param rowB
	 *            行番号Bを設定します.
	 * @return int Aが小さい場合は-1、等しい場合は0、大きい場合は1が返されます.
	 */
	int comparable(int rowA, int rowB);
}
