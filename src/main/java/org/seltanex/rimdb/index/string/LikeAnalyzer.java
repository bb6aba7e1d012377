/*
 * Scans a like pattern into the token array that LikeParser holds. Before each literal run it adds
 * 0 at the start, -1 after %, or k after k underscores, plus -9 when the run ends the pattern.
 * Trailing underscores add their count at the end.
 */
package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.util.OList;

/**
 * like句の解析.
 */
final class LikeAnalyzer {
	private LikeAnalyzer() {
	}

	/**
	 * like句を解析.
	 *
	 * "%"と"_"が混在する区間、ワイルドカードの無いlike句、文字列の無いlike句はサポートしません.
	 *
	 * @param like
	 *            like句を設定します.
	 * @return LikeParser 解析結果が返されます.
	 */
	static final LikeParser parser(final String like) {
		final OList<Object> out = new OList<Object>();
		final int len = like.length();
		boolean percent = false;
		int under = 0;
		int i = 0;
		while (i < len) {
			final char c = like.charAt(i);
			if (c == '%') {
				percent = true;
				i++;
				continue;
			} else if (c == '_') {
				under++;
				i++;
				continue;
			}
			final int start = i;
			while (i < len && like.charAt(i) != '%' && like.charAt(i) != '_') {
				i++;
			}
			if (percent && under > 0) {
				// A run that follows both % and _ stops the scan, and the check below then throws.
				break;
			}
			// Example: "%ab_" gives [-1, "ab", 1].
			out.add(percent ? -1 : under);
			if (i == len) {
				out.add(-9);
			}
			out.add(like.substring(start, i));
			percent = false;
			under = 0;
		}
		if (under > 0 && percent == false) {
			out.add(under);
		}
		if ((percent && under > 0) || out.size() < 2 || (like.indexOf('%') == -1 && like.indexOf('_') == -1)) {
			throw new RimDbException("Like構文が不正です:" + like);
		}
		final Object[] ret = new Object[out.size()];
		for (i = 0; i < ret.length; i++) {
			ret[i] = out.get(i);
		}
		return new LikeParser(ret);
	}
}
