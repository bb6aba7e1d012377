package org.seltanex.rimdb;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * テスト用: 検索結果と全行走査の行一覧.
 */
public final class Rows {
	private Rows() {
	}

	/**
	 * 検索結果の"id"カラムを順に取得.
	 *
	 * @param result
	 *            検索結果を設定します.
	 * @return List "id"の一覧が返されます.
	 */
	public static List<Integer> ids(final SearchResult result) {
		final List<Integer> ret = new ArrayList<Integer>();
		while (result.hasNext()) {
			ret.add((Integer) result.next().get("id"));
		}
		return ret;
	}

	/**
	 * 条件に一致する行番号を全行走査で取得.
	 *
	 * @param length
	 *            行数を設定します.
	 * @param p
	 *            条件を設定します.
	 * @return List 行番号の一覧が返されます.
	 */
	public static List<Integer> scan(final int length, final IntPredicate p) {
		final List<Integer> ret = new ArrayList<Integer>();
		for (int i = 0; i < length; i++) {
			if (p.test(i)) {
				ret.add(i);
			}
		}
		return ret;
	}
}
