package org.seltanex.rimdb.table.array;

import java.sql.Date;

/**
 * Dateのカラム列.
 */
public final class DateArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public DateArray(final Date[] list) {
		super(5, list);
	}
}
