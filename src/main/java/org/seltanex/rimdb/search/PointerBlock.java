/*
 * Pairs one pointer with the block type code that says how it joins the earlier search result;
 * both are fixed at construction.
 */
package org.seltanex.rimdb.search;

import org.seltanex.rimdb.index.Pointer;

/**
 * ポインターの検索ブロック.
 */
public class PointerBlock implements Block {
	private final int type;
	private final Pointer pointer;

	/**
	 * コンストラクタ.
	 *
	 * @param type
	 *            ブロックタイプを設定します.
	 * @param pointer
	 *            ポインターを設定します.
	 */
	public PointerBlock(final int type, final Pointer pointer) {
		this.type = type;
		this.pointer = pointer;
	}

	@Override
	public final int getType() {
		return type;
	}

	@Override
	public final Pointer get() {
		return pointer;
	}
}
