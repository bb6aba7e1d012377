package org.seltanex.rimdb.table.array;

/**
 * Booleanのカラム列.
 */
public final class BooleanArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public BooleanArray(final Boolean[] list) {
		super(1, list);
	}
}
