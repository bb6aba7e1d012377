/*
 * Holds a group of search pointers whose type, 2 or 3, says whether the members combine by and or
 * by or; the array is stored and returned as the same reference.
 */
package org.seltanex.rimdb.search;

import org.seltanex.rimdb.index.SearchPointer;

/**
 * ポインター群の検索ブロック.
 */
public final class PointerList implements Block {
	private final int type;
	private final SearchPointer[] list;

	/**
	 * コンストラクタ.
	 *
	 * @param type
	 *            ブロックタイプ(2:全てand, 3:全てor)を設定します.
	 * @param list
	 *            ポインター一覧を設定します.
	 */
	public PointerList(final int type, final SearchPointer[] list) {
		this.type = type;
		this.list = list;
	}

	@Override
	public final int getType() {
		return type;
	}

	@Override
	public final SearchPointer[] get() {
		return list;
	}
}
