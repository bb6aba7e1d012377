package org.seltanex.rimdb.table.array;

/**
 * カラム列.
 */
public abstract class ColumnArray {
	private final int type;
	private final Object[] list;

	/**
	 * コンストラクタ.
	 *
	 * @param type
	 *            カラムタイプを設定します.
	 * @param list
	 *            行毎の内容を設定します.
	 */
	protected ColumnArray(final int type, final Object[] list) {
		this.type = type;
		this.list = list;
	}

	/**
	 * カラムタイプを取得.
	 *
	 * @return int カラムタイプが返されます.
	 */
	public final int getType() {
		return type;
	}

	/**
	 * 行の内容を取得.
	 *
	 * @param row
	 *            行番号を設定します.
	 * @return Object 内容が返されます.
	 */
	public final Object get(final int row) {
		return list[row];
	}

	/**
	 * 行数を取得.
	 *
	 * @return int 行数が返されます.
	 */
	public final int length() {
		return list.length;
	}
}
