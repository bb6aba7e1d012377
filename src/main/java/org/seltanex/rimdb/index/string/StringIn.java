package org.seltanex.rimdb.index.string;

/**
 * 文字列の条件値変換.
 */
final class StringIn {
	private StringIn() {
	}

	/**
	 * IStringに変換.
	 *
	 * @param o
	 *            条件値を設定します.
	 * @return IString 変換結果が返されます.
	 */
	static final IString convert(final Object o) {
		if (o == null || o instanceof IString) {
			return (IString) o;
		}
		return new IString(o.toString());
	}
}
