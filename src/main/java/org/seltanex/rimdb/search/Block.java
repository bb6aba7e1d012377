package org.seltanex.rimdb.search;

/**
 * 検索ブロック.
 */
public interface Block {
	/**
	 * ブロックタイプを取得.
	 *
	 * @return int 0:and, 1:or, 2:and群, 3:or群, 4:位置(and), 5:位置(or).
	 */
	int getType();

	/**
	 * 内容を取得.
	 *
	 * @return Object ポインター、またはポインター一覧が返されます.
	 */
	Object get();
}
