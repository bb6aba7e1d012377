/*
 * Growable int list that starts with room for at least 8 values and doubles its backing array when
 * full; toArray hands out that backing array itself, which may be longer than size.
 */
package org.seltanex.rimdb.util;

/**
 * int値の可変長配列.
 */
public final class NArray implements NAdd {
	private int[] list;
	private int length;

	/**
	 * コンストラクタ.
	 *
	 * @param capacity
	 *            初期サイズを設定します.
	 */
	public NArray(final int capacity) {
		list = new int[capacity < 8 ? 8 : capacity];
		length = 0;
	}

	@Override
	public final void add(final int value) {
		if (length >= list.length) {
			final int[] n = new int[list.length << 1];
			System.arraycopy(list, 0, n, 0, length);
			list = n;
		}
		list[length++] = value;
	}

	@Override
	public final int get(final int no) {
		return list[no];
	}

	@Override
	public final int size() {
		return length;
	}

	@Override
	public final int[] toArray() {
		return list;
	}
}
