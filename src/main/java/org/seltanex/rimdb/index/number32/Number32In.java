/*
 * Converts a condition value to Integer for 32-bit number indexes: a java.sql.Time becomes its
 * millisecond value cast to int, and anything else goes through ConvertUtil.convertInt.
 */
package org.seltanex.rimdb.index.number32;

import java.sql.Time;

import org.seltanex.rimdb.util.ConvertUtil;

/**
 * 数値32の条件値変換.
 */
final class Number32In {
	private Number32In() {
	}

	/**
	 * Integerに変換.
	 *
	 * @param o
	 *            条件値を設定します(Timeはミリ秒).
	 * @return Integer 変換結果が返されます.
	 */
	static final Integer convert(final Object o) {
		if (o instanceof Time) {
			return (int) ((Time) o).getTime();
		}
		return ConvertUtil.convertInt(o);
	}
}
