/*
 * Maps each header name to the index of the first equal entry in a column-name list by a nested
 * linear search, giving -1 where no column matches.
 */
package org.seltanex.rimdb.table;

/**
 * テーブルユーティリティ.
 */
public final class TableUtil {
	private TableUtil() {
	}

	/**
	 * ヘッダ項目毎のカラム番号一覧を取得.
	 *
	 * @param columns
	 *            カラム名一覧を設定します.
	 * @param header
	 *            ヘッダ項目一覧を設定します.
	 * @return int[] ヘッダ項目毎のカラム番号が返されます(存在しない場合は-1).
	 */
	public static final int[] headerColumnByNoList(final String[] columns, final String[] header) {
		final int len = header.length;
		final int[] ret = new int[len];
		for (int i = 0; i < len; i++) {
			ret[i] = -1;
			for (int j = 0; j < columns.length; j++) {
				if (columns[j].equals(header[i])) {
					ret[i] = j;
					break;
				}
			}
		}
		return ret;
	}
}
