package org.seltanex.rimdb;

import java.util.List;

/**
 * 検索.
 */
public interface Search {
	/**
	 * パラメータをクリア.
	 */
	void clear();

	/**
	 * テーブル名を取得.
	 *
	 * @return String テーブル名が返されます.
	 */
	String getName();

	/**
	 * パラメータ数を取得.
	 *
	 * @return int パラメータ数が返されます.
	 */
	int getParameterSize();

	/**
	 * パラメータを設定.
	 *
	 * @param no
	 *            パラメータ番号を設定します.
	 * @param value
	 *            パラメータを設定します(betweenは2つ).
	 * @return Search このオブジェクトが返されます.
	 */
	Search setParameter(int no, Object... value);

	/**
	 * パラメータを番号順に設定.
	 *
	 * @param value
	 *            パラメータ一覧を設定します.
	 * @return Search このオブジェクトが返されます.
	 */
	@SuppressWarnings("rawtypes")
	Search setParameters(List value);

	/**
	 * パラメータを番号順に設定.
	 *
	 * @param value
	 *            パラメータ一覧を設定します.
	 * @return Search このオブジェクトが返されます.
	 */
	Search setParameters(Object... value);

	/**
	 * 件数を取得.
	 *
	 * @return int 件数が返されます.
	 */
	int count();

	/**
	 * 件数を取得.
	 *
	 * @param clearMode
	 *            trueの場合、パラメータをクリアします.
	 * @return int 件数が返されます.
	 */
	int count(boolean clearMode);

	/**
	 * 先頭行を取得.
	 *
	 * @return Row 先頭行が返されます(無い場合はnull).
	 */
	Row first();

	/**
	 * 検索実行.
	 *
	 * @param offset
	 *            オフセットを設定します.
	 * @param limit
	 *            取得件数を設定します.
	 * @return SearchResult 検索結果が返されます.
	 */
	SearchResult execute(int offset, int limit);

	/**
	 * 検索実行.
	 *
	 * @return SearchResult 検索結果が返されます.
	 */
	SearchResult execute();
}
