package org.seltanex.rimdb.table.array;

/**
 * Longのカラム列.
 */
public final class LongArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public LongArray(final Long[] list) {
		super(3, list);
	}
}
