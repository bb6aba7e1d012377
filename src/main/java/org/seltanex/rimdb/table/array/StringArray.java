package org.seltanex.rimdb.table.array;

/**
 * Stringのカラム列.
 */
public final class StringArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public StringArray(final String[] list) {
		super(8, list);
	}
}
