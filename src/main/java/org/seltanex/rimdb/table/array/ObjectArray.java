package org.seltanex.rimdb.table.array;

/**
 * Objectのカラム列.
 */
public final class ObjectArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public ObjectArray(final Object[] list) {
		super(9, list);
	}
}
