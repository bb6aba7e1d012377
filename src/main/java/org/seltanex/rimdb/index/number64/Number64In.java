package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.util.ConvertUtil;

/**
 * 数値64の条件値変換.
 */
final class Number64In {
	private Number64In() {
	}

	/**
	 * Longに変換.
	 *
	 * @param o
	 *            条件値を設定します(Date,Timestampはミリ秒).
	 * @return Long 変換結果が返されます.
	 */
	static final Long convert(final Object o) {
		return ConvertUtil.convertLong(o);
	}
}
