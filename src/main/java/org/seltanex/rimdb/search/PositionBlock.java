package org.seltanex.rimdb.search;

import org.seltanex.rimdb.index.Pointer;

/**
 * 位置情報ポインターの検索ブロック.
 */
public final class PositionBlock extends PointerBlock {

	/**
	 * コンストラクタ.
	 *
	 * @param type
	 *            ブロックタイプ(4:and, 5:or)を設定します.
	 * @param pointer
	 *            位置情報ポインターを設定します.
	 */
	public PositionBlock(final int type, final Pointer pointer) {
		super(type, pointer);
	}
}
