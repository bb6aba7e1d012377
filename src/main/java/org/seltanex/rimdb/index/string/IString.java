package org.seltanex.rimdb.index.string;

/**
 * インデックス用文字列.
 */
public final class IString implements Comparable<IString> {
	/** 文字列. **/
	public final char[] value;
	/** 文字列長. **/
	public final int length;
	/** 任意の1文字に一致する位置(無い場合はnull). **/
	private final boolean[] any;

	/**
	 * コンストラクタ.
	 *
	 * @param s
	 *            文字列を設定します.
	 */
	public IString(final String s) {
		value = s.toCharArray();
		length = value.length;
		any = null;
	}

	/**
	 * コンストラクタ.
	 *
	 * @param before
	 *            前方の文字列を設定します.
	 * @param n
	 *            間の任意の1文字の数を設定します.
	 * @param v
	 *            後方の文字列を設定します.
	 */
	IString(final IString before, final int n, final IString v) {
		length = before.length + n + v.length;
		value = new char[length];
		any = new boolean[length];
		System.arraycopy(before.value, 0, value, 0, before.length);
		for (int i = 0; i < before.length + n; i++) {
			any[i] = i >= before.length || (before.any != null && before.any[i]);
		}
		System.arraycopy(v.value, 0, value, before.length + n, v.length);
	}

	/**
	 * 文字列長を取得.
	 *
	 * @return int 文字列長が返されます.
	 */
	public final int length() {
		return length;
	}

	@Override
	public final int compareTo(final IString o) {
		final int len = Math.min(length, o.length);
		for (int i = 0; i < len; i++) {
			if (value[i] != o.value[i]) {
				return value[i] < o.value[i] ? -1 : 1;
			}
		}
		return length < o.length ? -1 : (length == o.length ? 0 : 1);
	}

	@Override
	public final boolean equals(final Object o) {
		return o instanceof IString && ((IString) o).length == length && equals(0, (IString) o, 0, length);
	}

	@Override
	public final int hashCode() {
		return toString().hashCode();
	}

	/**
	 * 部分一致.
	 *
	 * @param off
	 *            この文字列の開始位置を設定します.
	 * @param v
	 *            比較対象を設定します.
	 * @param voff
	 *            比較対象の開始位置を設定します.
	 * @param len
	 *            比較する長さを設定します.
	 * @return boolean trueの場合、一致します.
	 */
	public final boolean equals(final int off, final IString v, final int voff, final int len) {
		if (off < 0 || voff < 0 || off + len > length || voff + len > v.length) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			if (value[off + i] != v.value[voff + i] && (v.any == null || v.any[voff + i] == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 出現位置を取得.
	 *
	 * @param v
	 *            検索文字列を設定します.
	 * @param from
	 *            開始位置を設定します(負の場合は0).
	 * @return int 出現位置が返されます(存在しない場合は-1).
	 */
	public final int indexOf(final IString v, final int from) {
		for (int i = from < 0 ? 0 : from; i + v.length <= length; i++) {
			if (equals(i, v, 0, v.length)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 前方一致.
	 *
	 * @param v
	 *            比較対象を設定します.
	 * @return boolean trueの場合、一致します.
	 */
	public final boolean startsWith(final IString v) {
		return equals(0, v, 0, v.length);
	}

	/**
	 * 後方一致.
	 *
	 * @param v
	 *            比較対象を設定します.
	 * @return boolean trueの場合、一致します.
	 */
	public final boolean endsWith(final IString v) {
		return equals(length - v.length, v, 0, v.length);
	}

	@Override
	public final String toString() {
		return new String(value);
	}
}
