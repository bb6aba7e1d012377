package org.seltanex.rimdb.table;

import org.seltanex.rimdb.table.array.UniqueId;

/**
 * ユニーク条件群.
 */
public final class Uniques {
	/** 昇順のカラム番号一覧. **/
	protected final int[] columnNo;
	/** カラム番号毎のユニークID. **/
	protected final UniqueId[] list;

	/**
	 * コンストラクタ.
	 *
	 * @param columnNo
	 *            昇順のカラム番号一覧を設定します.
	 * @param list
	 *            カラム番号毎のユニークIDを設定します.
	 */
	public Uniques(final int[] columnNo, final UniqueId[] list) {
		this.columnNo = columnNo;
		this.list = list;
	}
}
