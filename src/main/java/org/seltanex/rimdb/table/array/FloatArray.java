package org.seltanex.rimdb.table.array;

/**
 * Doubleのカラム列.
 */
public final class FloatArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public FloatArray(final Double[] list) {
		super(4, list);
	}
}
