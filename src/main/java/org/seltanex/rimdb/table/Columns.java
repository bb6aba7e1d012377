package org.seltanex.rimdb.table;

import org.seltanex.rimdb.table.array.ColumnArray;

/**
 * カラム群.
 */
public final class Columns {
	/** カラム列一覧(空のテーブルの場合はnull). **/
	public final ColumnArray[] list;
	/** カラムタイプ一覧. **/
	public final int[] types;
	/** 名前順のカラム名一覧. **/
	public final ColumnName[] names;

	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            カラム列一覧を設定します.
	 * @param types
	 *            カラムタイプ一覧を設定します.
	 * @param names
	 *            名前順のカラム名一覧を設定します.
	 */
	public Columns(final ColumnArray[] list, final int[] types, final ColumnName[] names) {
		this.list = list;
		this.types = types;
		this.names = names;
	}
}
