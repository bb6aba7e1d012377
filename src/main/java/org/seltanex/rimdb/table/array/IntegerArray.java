package org.seltanex.rimdb.table.array;

/**
 * Integerのカラム列.
 */
public final class IntegerArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public IntegerArray(final Integer[] list) {
		super(2, list);
	}
}
