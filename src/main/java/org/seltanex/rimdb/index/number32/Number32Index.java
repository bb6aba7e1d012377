/*
 * Answers comparison lookups on an int column by binary search over a key array kept ascending,
 * giving positions into that array. big and small return -1 for keys beyond the array's ends,
 * between puts its bounds in order before searching, and like is refused.
 */
package org.seltanex.rimdb.index.number32;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.IndexUtil;
import org.seltanex.rimdb.util.NAdd;

/**
 * 数値32インデックス.
 */
public final class Number32Index extends Index<Integer> {

	/** 対象行のindex管理テーブル. **/
	protected final int[] index;

	/**
	 * コンストラクタ.
	 *
	 * @param index  対象indexを設定します.
	 * @param line 行情報を設定します.
	 * @param max 最大行数を設定します.
	 */
	public Number32Index(final int[] index, final int[][] line, final int max) {
		super(line, max);
		// Keeps the caller's array itself, so getIndex hands back the same reference.
		this.index = index;
	}

	/**
	 * index情報を取得.
	 *
	 * @return int[] index情報が設定されています.
	 */
	public int[] getIndex() {
		return index;
	}

	@Override
	public final int eq(final Integer key) {
		return IndexUtil.searchInt(index, key);
	}

	@Override
	public final int big(final boolean eq, final Integer key) {
		if (index[index.length - 1] < key) {
			return -1;
		}
		if (eq) {
			return IndexUtil.searchIntBS(true, index, key);
		}
		// A strict bound that lands on key itself moves one slot up, and a step to maxLine or
		// beyond gives -1; in {1,3,5} a hit on 3 yields the slot holding 5.
		int n = IndexUtil.searchIntBS(true, index, key);
		if (index[n] == key) {
			if ((++n) >= maxLine) {
				return -1;
			}
		}
		return n;
	}

	@Override
	public final int small(final boolean eq, final Integer key) {
		if (index[0] > key) {
			return -1;
		}
		if (eq) {
			return IndexUtil.searchIntBS(false, index, key);
		}
		int n = IndexUtil.searchIntBS(false, index, key);
		if (index[n] == key) {
			if ((--n) < 0) {
				return -1;
			}
		}
		return n;
	}

	@Override
	public final boolean between(final int[] out, Integer start, Integer end) {
		// 開始が終了より大きい場合.
		if (start > end) {
			final Integer n = start;
			start = end;
			end = n;
		}
		// 開始番号を取得.
		out[0] = IndexUtil.searchIntBS(true, index, start);
		// 終了番号を取得.
		out[1] = IndexUtil.searchIntBS(false, index, end);
		if((index[out[0]] < start && index[out[1]] < end) ||
			(index[out[0]] > start && index[out[1]] > end)) {
			return false;
		}
		return true;
	}

	@Override
	public final void like(final NAdd result, final String key) {
		throw new RimDbException("Number32ではLikeはサポートされていません");
	}

}
