package org.seltanex.rimdb.util;

/**
 * int値の追加リスト.
 */
public interface NAdd {
	/**
	 * 追加.
	 *
	 * @param value
	 *            追加する値を設定します.
	 */
	void add(int value);

	/**
	 * 取得.
	 *
	 * @param no
	 *            位置を設定します.
	 * @return int 値が返されます.
	 */
	int get(int no);

	/**
	 * 要素数を取得.
	 *
	 * @return int 要素数が返されます.
	 */
	int size();

	/**
	 * 内部配列を取得.
	 *
	 * @return int[] 内部配列が返されます(要素数より長い場合があります).
	 */
	int[] toArray();
}
