/*
 * Column of Timestamp values for each row, tagged with column type number 7.
 */
package org.seltanex.rimdb.table.array;

import java.sql.Timestamp;

/**
 * Timestampのカラム列.
 */
public final class TimestampArray extends ColumnArray {
	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            行毎の内容を設定します.
	 */
	public TimestampArray(final Timestamp[] list) {
		super(7, list);
	}
}
