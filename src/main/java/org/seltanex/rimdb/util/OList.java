package org.seltanex.rimdb.util;

import java.lang.reflect.Array;

/**
 * 可変長リスト.
 *
 * @param <T>
 *            要素の型.
 */
public final class OList<T> {
	private Object[] list;
	private int length;

	/**
	 * コンストラクタ.
	 */
	public OList() {
		list = new Object[16];
		length = 0;
	}

	/**
	 * 追加.
	 *
	 * @param value
	 *            追加する要素を設定します.
	 */
	public final void add(final T value) {
		if (length >= list.length) {
			final Object[] n = new Object[list.length << 1];
			System.arraycopy(list, 0, n, 0, length);
			list = n;
		}
		list[length++] = value;
	}

	/**
	 * 取得.
	 *
	 * @param no
	 *            位置を設定します.
	 * @return T 要素が返されます.
	 */
	@SuppressWarnings("unchecked")
	public final T get(final int no) {
		return (T) list[no];
	}

	/**
	 * 要素数を取得.
	 *
	 * @return int 要素数が返されます.
	 */
	public final int size() {
		return length;
	}

	/**
	 * クリア.
	 */
	public final void clear() {
		list = new Object[16];
		length = 0;
	}

	/**
	 * 配列の内容で置き換え.
	 *
	 * @param array
	 *            オブジェクト配列、またはint[]/long[]を設定します.
	 */
	public final void setAll(final Object array) {
		final int len = Array.getLength(array);
		list = new Object[len < 16 ? 16 : len];
		for (int i = 0; i < len; i++) {
			list[i] = Array.get(array, i);
		}
		length = len;
	}
}
