/*
 * Answers comparison lookups on a long column by binary search over a key array kept ascending,
 * giving positions into that array. big and small return -1 for keys beyond the array's ends,
 * between puts its bounds in order before searching, and like is refused.
 */
package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.IndexUtil;
import org.seltanex.rimdb.util.NAdd;

/**
 * 数値64インデックス.
 */
public final class Number64Index extends Index<Long> {

	/** 対象行のindex管理テーブル. **/
	protected final long[] index;

	/**
	 * コンストラクタ.
	 *
	 * @param index  対象indexを設定します.
	 * @param line 行情報を設定します.
	 * @param max 最大行数を設定します.
	 */
	public Number64Index(final long[] index, final int[][] line, final int max) {
		super(line, max);
		// Keeps the caller's array itself, so getIndex hands back the same reference.
		this.index = index;
	}

	/**
	 * index情報を取得.
	 *
	 * @return long[] index情報が設定されています.
	 */
	public long[] getIndex() {
		return index;
	}

	@Override
	public final int eq(final Long key) {
		return IndexUtil.searchLong(index, key);
	}

	@Override
	public final int big(final boolean eq, final Long key) {
		if (index[index.length - 1] < key) {
			return -1;
		}
		if (eq) {
			return IndexUtil.searchLongBS(true, index, key);
		}
		int n = IndexUtil.searchLongBS(true, index, key);
		if (index[n] == key) {
			if ((++n) >= maxLine) {
				return -1;
			}
		}
		return n;
	}

	@Override
	public final int small(final boolean eq, final Long key) {
		if (index[0] > key) {
			return -1;
		}
		if (eq) {
			return IndexUtil.searchLongBS(false, index, key);
		}
		// A strict bound that lands on key itself steps one slot down, and falling below slot 0
		// gives -1; in {1,3,5} a hit on 3 yields the slot holding 1.
		int n = IndexUtil.searchLongBS(false, index, key);
		if (index[n] == key) {
			if ((--n) < 0) {
				return -1;
			}
		}
		return n;
	}

	@Override
	public final boolean between(final int[] out, Long start, Long end) {
		// 開始が終了より大きい場合.
		if (start > end) {
			final Long n = start;
			start = end;
			end = n;
		}
		// 開始番号を取得.
		out[0] = IndexUtil.searchLongBS(true, index, start);
		// 終了番号を取得.
		out[1] = IndexUtil.searchLongBS(false, index, end);
		if((index[out[0]] < start && index[out[1]] < end) ||
			(index[out[0]] > start && index[out[1]] > end)) {
			return false;
		}
		return true;
	}

	@Override
	public final void like(final NAdd result, final String key) {
		throw new RimDbException("Number64ではLikeはサポートされていません");
	}

}
