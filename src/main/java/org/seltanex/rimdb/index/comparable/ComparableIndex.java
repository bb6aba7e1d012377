/*
 * Index that keeps only the row lists per distinct key and no key values, so it can feed sorting
 * through getSortLines but cannot filter. Every lookup method throws a RimDbException naming the
 * column, so a condition pointer whose find reaches this index fails instead of matching.
 */
package org.seltanex.rimdb.index.comparable;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.util.NAdd;

/**
 * Comparableのインデックス(ソート用).
 *
 * boolean, double, Objectのカラムで利用し、条件検索はサポートしません.
 */
@SuppressWarnings("rawtypes")
public final class ComparableIndex extends Index<Comparable> {

	/**
	 * コンストラクタ.
	 *
	 * @param line
	 *            キー位置毎の行番号一覧を設定します.
	 * @param max
	 *            キー数を設定します.
	 */
	public ComparableIndex(final int[][] line, final int max) {
		super(line, max);
	}

	@Override
	public final int eq(final Comparable key) {
		throw unsupported();
	}

	@Override
	public final int big(final boolean eq, final Comparable key) {
		throw unsupported();
	}

	@Override
	public final int small(final boolean eq, final Comparable key) {
		throw unsupported();
	}

	@Override
	public final boolean between(final int[] out, final Comparable start, final Comparable end) {
		throw unsupported();
	}

	@Override
	public final void like(final NAdd result, final String key) {
		throw unsupported();
	}

	/**
	 * When the index has no keys, SearchPointer.search never calls these methods, so a condition
	 * on such a column yields no rows rather than this exception.
	 */
	private final RimDbException unsupported() {
		return new RimDbException("カラム[" + columnName + "]のインデックスでは条件検索はサポートされていません");
	}
}
