package org.seltanex.rimdb.table.array;

import java.sql.Time;

/**
 * Timeのカラム列.
 */
public final class TimeArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public TimeArray(final Time[] list) {
		super(6, list);
	}
}
