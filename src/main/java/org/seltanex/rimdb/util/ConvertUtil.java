/*
 * Converts loosely typed cell values such as strings, numbers and dates into Boolean, Integer,
 * Long, Double, the java.sql date and time types, and String, with null and blank strings becoming
 * null. Every converter except convertString first passes its input through value, which trims
 * strings. It then returns the input unchanged when it already has the target type, converts other
 * Numbers, and otherwise parses the string form. Parse failures come from the standard library's
 * parse methods, while convertBool throws RimDbException.
 */
package org.seltanex.rimdb.util;

import org.seltanex.rimdb.RimDbException;

/**
 * 型変換.
 *
 * nullおよび空文字はnullに変換します.
 */
public final class ConvertUtil {
	private ConvertUtil() {
	}

	// 空文字の場合はnullを返します.
	private static final Object value(final Object o) {
		// Only strings are trimmed, so "  " becomes null and " 12 " becomes "12".
		if (o instanceof String) {
			final String s = ((String) o).trim();
			return s.length() == 0 ? null : s;
		}
		return o;
	}

	/**
	 * Boolean変換.
	 *
	 * @param o
	 *            変換対象を設定します.
	 * @return Boolean 変換結果が返されます.
	 */
	public static final Boolean convertBool(Object o) {
		if ((o = value(o)) == null || o instanceof Boolean) {
			return (Boolean) o;
		} else if (o instanceof Number) {
			// Any nonzero number is true, but the value is first cut to int, so 0.5 gives false.
			return ((Number) o).intValue() != 0;
		}
		final String s = o.toString();
		// Accepts true or false in any letter case, or exactly 1 or 0; "yes" throws.
		if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
			return true;
		} else if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
			return false;
		}
		throw new RimDbException("Booleanに変換できません:" + s);
	}

	/**
	 * Integer変換.
	 *
	 * @param o
	 *            変換対象を設定します.
	 * @return Integer 変換結果が返されます.
	 */
	public static final Integer convertInt(Object o) {
		if ((o = value(o)) == null || o instanceof Integer) {
			return (Integer) o;
		} else if (o instanceof Number) {
			// Narrowing with intValue truncates: 3.9 becomes 3, and Long 4294967297 wraps to 1.
			return ((Number) o).intValue();
		}
		return Integer.parseInt(o.toString());
	}

	/**
	 * Long変換.
	 *
	 * @param o
	 *            変換対象を設定します.
	 * @return Long 変換結果が返されます.
	 */
	public static final Long convertLong(Object o) {
		if ((o = value(o)) == null || o instanceof Long) {
			return (Long) o;
		} else if (o instanceof Number) {
			return ((Number) o).longValue();
		} else if (o instanceof java.util.Date) {
			// Dates, including the java.sql subclasses, become milliseconds since the epoch.
			return ((java.util.Date) o).getTime();
		}
		return Long.parseLong(o.toString());
	}

	/**
	 * Double変換.
	 *
	 * @param o
	 *            変換対象を設定します.
	 * @return Double 変換結果が返されます.
	 */
	public static final Double convertDouble(Object o) {
		if ((o = value(o)) == null || o instanceof Double) {
			return (Double) o;
		} else if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		return Double.parseDouble(o.toString());
	}

	/**
	 * java.sql.Date変換.
	 *
	 * @param o
	 *            変換対象を設定します(文字列はyyyy-mm-dd).
	 * @return java.sql.Date 変換結果が返されます.
	 */
	public static final java.sql.Date convertSqlDate(Object o) {
		if ((o = value(o)) == null || o instanceof java.sql.Date) {
			return (java.sql.Date) o;
		} else if (o instanceof String) {
			return java.sql.Date.valueOf((String) o);
		}
		// Non-string input goes through convertLong, so numbers are taken as epoch milliseconds
		// and a java.util.Date keeps its instant.
		return new java.sql.Date(convertLong(o));
	}

	/**
	 * java.sql.Time変換.
	 *
	 * @param o
	 *            変換対象を設定します(文字列はhh:mm:ss).
	 * @return java.sql.Time 変換結果が返されます.
	 */
	public static final java.sql.Time convertSqlTime(Object o) {
		if ((o = value(o)) == null || o instanceof java.sql.Time) {
			return (java.sql.Time) o;
		} else if (o instanceof String) {
			return java.sql.Time.valueOf((String) o);
		}
		return new java.sql.Time(convertLong(o));
	}

	/**
	 * java.sql.Timestamp変換.
	 *
	 * @param o
	 *            変換対象を設定します(文字列はyyyy-mm-dd hh:mm:ss[.f...]).
	 * @return java.sql.Timestamp 変換結果が返されます.
	 */
	public static final java.sql.Timestamp convertSqlTimestamp(Object o) {
		if ((o = value(o)) == null || o instanceof java.sql.Timestamp) {
			return (java.sql.Timestamp) o;
		} else if (o instanceof String) {
			return java.sql.Timestamp.valueOf((String) o);
		}
		return new java.sql.Timestamp(convertLong(o));
	}

	/**
	 * String変換.
	 *
	 * @param o
	 *            変換対象を設定します.
	 * @return String 変換結果が返されます.
	 */
	public static final String convertString(final Object o) {
		// Unlike the other converters, this one does not trim, so " " stays " "; only the empty
		// string becomes null.
		if (o == null) {
			return null;
		}
		final String s = o.toString();
		return s.length() == 0 ? null : s;
	}
}
