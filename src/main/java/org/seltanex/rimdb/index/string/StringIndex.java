package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.util.NAdd;

/**
 * 文字列のインデックスクラス.
 *
 */
public final class StringIndex extends Index<IString> {
	
	/**
	 * Binaly Search処理.
	 *
	 * @param array
	 *            対象のテーブルデータを設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 検索された位置が保存されています. キーが見つからない場合は -1 が返されます.
	 */
	public final static int search(IString[] array, IString key) {
		int low = 0;
		int high = array.length - 1;
		int mid;

		while (low <= high) {
			mid = (low + high) >>> 1;
			int n = array[mid].compareTo(key);
			// 数値が小さい.
			if (n < 0) {
				low = mid + 1;
				// 数値が大きい.
			} else if (n > 0) {
				high = mid - 1;
				// 一致した.
			} else {
				return mid;
			}
		}
		return -1;
	}

	/**
	 * Binaly Search処理.
	 *
	 * @param big
	 *            true の場合、キー情報以上の位置が返されます(最低最後尾). false の場合、キー情報以下の位置が返されます(最低先頭).
	 * @param array
	 *            対象のテーブルデータを設定します.
	 * @param key
	 *            検索キーを設定します.
	 * @return int 検索された位置が保存されています. キーが見つからない場合で、 big = true または big =
	 *         false の時、最も近い位置が返されます.
	 */
	public final static int searchBS(boolean big, IString[] array, IString key) {
		int low = 0;
		int high = array.length - 1;
		int mid = 0;

		while (low <= high) {
			mid = (low + high) >>> 1;
			int n = array[mid].compareTo(key);
			// 数値が小さい.
			if (n < 0) {
				low = mid + 1;
				// 数値が大きい.
			} else if (n > 0) {
				high = mid - 1;
				// 一致した.
			} else {
				return mid;
			}
		}

		if (big) {
			if (array[mid].compareTo(key) > 0) {
				return mid;
			}
			if (array.length <= mid + 1) {
				return array.length - 1;
			}
			return mid + 1;
		}
		if (array[mid].compareTo(key) > 0) {
			if (mid <= 0) {
				return 0;
			}
			return mid - 1;
		}
		return mid;
	}

	/** データ部分. **/
	protected final IString[] index;

	/** NGramインデックス. **/
	protected final Object ngram;

	/**
	 * コンストラクタ.
	 * 
	 * @param index
	 * @param ngram
	 * @param line
	 * @param max
	 */
	public StringIndex(IString[] index, Object ngram, int[][] line, int max) {
		super(line, max);
		this.index = index;
		this.ngram = ngram;
	}

	/**
	 * 基本データを取得.
	 * 
	 * @return
	 */
	public IString[] getIndex() {
		return index;
	}

	/**
	 * NGramを取得.
	 * 
	 * @return
	 */
	public Object getNgram() {
		return ngram;
	}

	/**
	 * 値が等しい情報を取得.
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public final int eq(IString key) {
		return search(index, key);
	}

	/**
	 * 値が大きい情報を取得.
	 * 
	 * @param eq
	 *            等しい場合も対象の場合はtrue.
	 * @param key
	 * @return
	 */
	@Override
	public final int big(boolean eq, IString key) {
		if (index[index.length - 1].compareTo(key) == -1) {
			return -1;
		}
		if (eq) {
			return searchBS(true, index, key);
		} else {
			int n = searchBS(true, index, key);
			if (key.equals(index[n])) {
				n ++;
				if (n >= maxLine) {
					return -1;
				}
			}
			return n;
		}
	}

	/**
	 * 値が小さい情報を取得.
	 * 
	 * @param eq
	 *            等しい場合も対象の場合はtrue.
	 * @param key
	 * @return
	 */
	@Override
	public final int small(boolean eq, IString key) {
		if (index[0].compareTo(key) == 1) {
			return -1;
		}
		if (eq) {
			return searchBS(false, index, key);
		} else {
			int n = searchBS(false, index, key);
			if (key.equals(index[n])) {
				n --;
				if (n < 0) {
					return -1;
				}
			}
			return n;
		}
	}

	/**
	 * 範囲内データ取得.
	 * 
	 * @param out
	 *            [開始位置, 終了位置]が格納されます.
	 * @param start
	 * @param end
	 * @return
	 */
	@Override
	public final boolean between(int[] out, IString start, IString end) {
		// 値が逆の場合は戻します.
		if (start.compareTo(end) == 1) {
			IString tmp = start;
			start = end;
			end = tmp;
		}
		out[0] = searchBS(true, index, start);
		out[1] = searchBS(false, index, end);
		int st = index[out[0]].compareTo(start);
		int ed = index[out[1]].compareTo(end);
		if ((st < 0 && ed < 0) || (st > 0 && ed > 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Like情報を取得
	 * 
	 * @param result
	 *            対象の情報が格納されます.
	 * @param key
	 *            like句が設定されます.
	 */
	@Override
	public final void like(NAdd result, String key) {
		try {
			if (ngram != null) {
				SearchLike.searchNGram(result, ngram, SearchLike.create(key));
				return;
			}
			SearchLike.search(result, index, SearchLike.create(key));
		} catch (RimDbException ri) {
			throw ri;
		} catch (Exception e) {
			throw new RimDbException(e);
		}
	}

}
