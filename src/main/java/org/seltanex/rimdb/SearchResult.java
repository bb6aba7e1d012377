package org.seltanex.rimdb;

import java.util.Iterator;

/**
 * 検索結果.
 */
public interface SearchResult extends Iterator<Row> {
	/**
	 * 位置をオフセットに戻します.
	 */
	void clear();

	/**
	 * テーブル名を取得.
	 *
	 * @return String テーブル名が返されます.
	 */
	String getName();

	/**
	 * テーブルを取得.
	 *
	 * @return Table テーブルが返されます.
	 */
	Table getTable();

	/**
	 * 現在位置の行を取得.
	 *
	 * @return Row 行情報が返されます.
	 */
	Row get();

	/**
	 * 先頭に移動.
	 *
	 * @return SearchResult このオブジェクトが返されます.
	 */
	SearchResult first();

	/**
	 * 最後に移動.
	 *
	 * @return SearchResult このオブジェクトが返されます.
	 */
	SearchResult last();

	/**
	 * 位置を設定.
	 *
	 * @param no
	 *            位置を設定します.
	 * @return SearchResult このオブジェクトが返されます.
	 */
	SearchResult setRow(int no);

	/**
	 * 現在位置を取得.
	 *
	 * @return int 現在位置が返されます.
	 */
	int getRow();

	/**
	 * 取得件数を取得.
	 *
	 * @return int 取得件数が返されます.
	 */
	int getLength();

	/**
	 * 検索件数を取得.
	 *
	 * @return int 検索件数が返されます.
	 */
	int getMax();
}
