package org.seltanex.rimdb.index;

import java.util.Arrays;

import org.seltanex.rimdb.table.ColumnName;

/**
 * インデックスユーティリティ.
 */
public final class IndexUtil {
	private IndexUtil() {
	}

	/**
	 * カラム名からカラム番号を取得.
	 *
	 * @param list
	 *            名前順のカラム名一覧を設定します.
	 * @param name
	 *            カラム名を設定します.
	 * @return int カラム番号が返されます(存在しない場合は-1).
	 */
	public static final int search(final ColumnName[] list, final String name) {
		final int p = Arrays.binarySearch(list, new ColumnName(name, -1));
		return p < 0 ? -1 : list[p].no;
	}

	/**
	 * Binary Search処理.
	 *
	 * @param list
	 *            昇順の文字列一覧を設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 位置が返されます(存在しない場合は-1).
	 */
	public static final int search(final String[] list, final String key) {
		final int p = Arrays.binarySearch(list, key);
		return p < 0 ? -1 : p;
	}

	/**
	 * Binary Search処理.
	 *
	 * @param list
	 *            昇順の一覧を設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 位置が返されます(存在しない場合は-1).
	 */
	public static final int searchInt(final int[] list, final int key) {
		final int p = Arrays.binarySearch(list, key);
		return p < 0 ? -1 : p;
	}

	/**
	 * Binary Search処理.
	 *
	 * @param list
	 *            昇順の一覧を設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 位置が返されます(存在しない場合は-1).
	 */
	public static final int searchLong(final long[] list, final long key) {
		final int p = Arrays.binarySearch(list, key);
		return p < 0 ? -1 : p;
	}

	/**
	 * Binary Search処理.
	 *
	 * @param big
	 *            true の場合、キー情報以上の位置が返されます(最低最後尾). false の場合、キー情報以下の位置が返されます(最低先頭).
	 * @param list
	 *            昇順の一覧を設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 位置が返されます.
	 */
	public static final int searchIntBS(final boolean big, final int[] list, final int key) {
		return nearest(big, Arrays.binarySearch(list, key), list.length);
	}

	/**
	 * Binary Search処理.
	 *
	 * @param big
	 *            true の場合、キー情報以上の位置が返されます(最低最後尾). false の場合、キー情報以下の位置が返されます(最低先頭).
	 * @param list
	 *            昇順の一覧を設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 位置が返されます.
	 */
	public static final int searchLongBS(final boolean big, final long[] list, final long key) {
		return nearest(big, Arrays.binarySearch(list, key), list.length);
	}

	// 一致しない場合は挿入位置から最も近い位置を求める.
	private static final int nearest(final boolean big, final int p, final int length) {
		if (p >= 0) {
			return p;
		}
		final int ins = -p - 1;
		return big ? Math.min(ins, length - 1) : Math.max(ins - 1, 0);
	}
}
