/*
 * Runs a prepared query on a table found by name: parameter values are bound into Pointer objects,
 * the block list is evaluated against the table's indexes into a row mask, and the matching row
 * numbers are optionally sorted. The result is returned as a first Row, a SearchResultImpl or a
 * count. The table is cached in nowTable until clear(), which also resets every parameter pointer.
 * Every path of execute() and first() ends in clear(), and count() does too unless clearMode is
 * false, so parameters must be set again before each run. copy() gives a new instance with its own
 * pointer copies and shared sort arrays.
 */
package org.seltanex.rimdb.search;

import java.util.List;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.Row;
import org.seltanex.rimdb.Search;
import org.seltanex.rimdb.SearchResult;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.MaskFlags;
import org.seltanex.rimdb.index.Pointer;
import org.seltanex.rimdb.index.ResultRadixSort;
import org.seltanex.rimdb.index.ResultSort;
import org.seltanex.rimdb.index.SearchPointer;
import org.seltanex.rimdb.index.SortComparable;
import org.seltanex.rimdb.index.SortLines;
import org.seltanex.rimdb.index.position.PositionIndexPointer;
import org.seltanex.rimdb.table.Indexs;
import org.seltanex.rimdb.table.TableImpl;
import org.seltanex.rimdb.util.NAdd;
import org.seltanex.rimdb.util.NArray;

/**
 * 検索処理部.
 * 
 */
public final class SearchImpl implements Search {

	// 通しの名前.
	private String name;

	// 検索項目.
	private Object[] blockList;
	/**
	 * Indexed by parameter number: copy() stores each copied pointer at the slot given by its
	 * getNo().
	 */
	private Pointer[] parameterList;

	// ソート情報.
	private boolean[] sortDescList;
	/**
	 * Parallel to sortDescList; a null entry means the key is taken from
	 * lastPositionPointer.getSort instead of a column index.
	 */
	private String[] sortColumnList;

	// andのみの検索処理.
	private boolean andOnly;

	// 一行のみの検索処理.
	private Pointer oneSearchPointer;

	// もし、位置情報だけが、where句に指定されている場合はnull以外が設定されます.
	private PositionIndexPointer lastPositionPointer;

	// テーブル情報.
	private TableImpl nowTable;

	/**
	 * コンストラクタ.
	 */
	protected SearchImpl() {
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param name
	 * @param blockList
	 * @param parameterList
	 * @param sortList
	 * @param andOnly
	 * @param oneSearchPointer
	 * @param lastPositionPointer
	 */
	protected SearchImpl(final String name, final Object[] blockList, final Pointer[] parameterList,
			final Object[] sortList, final boolean andOnly, final Pointer oneSearchPointer,
			final PositionIndexPointer lastPositionPointer) {
		this.name = name;
		this.blockList = blockList;
		this.parameterList = parameterList;
		this.andOnly = andOnly;
		this.oneSearchPointer = oneSearchPointer;
		this.lastPositionPointer = lastPositionPointer;
		// Each sortList entry is an Object[] of {Boolean desc} or {Boolean desc, String column};
		// the one-element form stores a null column.
		final int len = sortList.length;
		if (len != 0) {
			sortDescList = new boolean[len];
			sortColumnList = new String[len];
			for (int i = 0; i < len; i++) {
				final Object[] o = (Object[]) sortList[i];
				sortDescList[i] = (Boolean) o[0];
				if (o.length == 2) {
					sortColumnList[i] = (String) o[1];
				} else {
					sortColumnList[i] = null;
				}
			}
		} else {
			// Empty arrays rather than null, so the length checks in _exec need no null test.
			sortDescList = new boolean[0];
			sortColumnList = new String[0];
		}
	}

	@Override
	public final void clear() {
		// Resets each parameter pointer and drops the cached table, so the next run looks the
		// table up again through getTable.
		final int len = parameterList.length;
		for (int i = 0; i < len; i++) {
			parameterList[i].reset(true);
		}
		nowTable = null;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int getParameterSize() {
		return parameterList.length;
	}

	@Override
	public final SearchImpl setParameter(final int no, final Object... value) {
		// Valid numbers run from 0 to length-1; with three parameters, no=3 throws.
		if (no < 0 || no >= parameterList.length) {
			throw new RimDbException("指定番号は、パラメータの範囲外です:" + no);
		}
		// A single value is passed unwrapped; two or more go as the whole array.
		if (value.length == 1) {
			parameterList[no].parameter(value[0]);
		} else {
			parameterList[no].parameter(value);
		}
		return this;
	}

	@Override
	public final SearchImpl setParameters(final List value) {
		if (value == null) {
			return this;
		}
		// Element i binds to parameter i; a list longer than the parameter array throws from
		// setParameter, and a shorter one leaves the later parameters as they were.
		final int len = value.size();
		for (int i = 0; i < len; i++) {
			setParameter(i, value.get(i));
		}
		return this;
	}

	@Override
	public final SearchImpl setParameters(final Object... value) {
		if (value == null) {
			return this;
		}
		final int len = value.length;
		for (int i = 0; i < len; i++) {
			setParameter(i, value[i]);
		}
		return this;
	}

	@Override
	public final int count() {
		return count(true);
	}

	@Override
	public final int count(final boolean clearMode) {

		// カウント処理.
		final TableImpl table = getTable();
		// An empty table returns 0 without running any pointer search.
		if (table.length() == 0) {
			if (clearMode) {
				clear();
			}
			return 0; // 登録項目数が０なので抜けます.
		}

		// let句を１つも設定してなかったら、全検索と同じ.
		if (blockList.length == 0) {
			// With no blocks the count is the one-line pointer's hit count, or every row in the
			// table.
			final int ret;
			if (oneSearchPointer != null) {
				ret = _searchOneCount(table, oneSearchPointer);
			} else {
				ret = table.length();
			}
			if (clearMode) {
				clear();
			}
			return ret;
		}

		// 通常検索処理.
		final MaskFlags res = _searchBlock(table, blockList, andOnly);
		if (clearMode) {
			clear();
		}
		// Null means an and-only search found no rows, or the block list held no block.
		if (res == null) {
			return 0;
		}
		return res.size();
	}

	@Override
	public final Row first() {
		return (Row) _exec(true);
	}

	@Override
	public final SearchResult execute(final int offset, final int limit) {
		// The full search runs first; setDefine then narrows the window the result exposes.
		return execute().setDefine(offset, limit);
	}

	@Override
	public final SearchResultImpl execute() {
		return (SearchResultImpl) _exec(false);
	}

	// 実行処理.
	private final Object _exec(final boolean mode) {
		// With mode true the first matching Row (or null) is returned; with false a
		// SearchResultImpl.
		NAdd list = null; // 行番号のリスト.

		// カウント処理.
		final TableImpl table = getTable();
		if (table.length() == 0) {
			clear();
			if (mode) {
				return null;
			}
			return new SearchResultImpl(table, null, 0); // 登録項目数が０なので抜けます.
		}

		// let句を１つも設定してなかったら、全検索と同じ.
		if (blockList.length == 0) {
			// 一行のみの検索処理指定有り.
			if (oneSearchPointer != null) {
				list = _searchOneLine(table, oneSearchPointer);

				// 一行の検索処理も無しの場合.
			} else {
				// ソートも無し.
				if (sortColumnList.length == 0) {
					clear();
					if (mode) {
						final Row r = table.getRow();
						r.position(0);
						return r;
					}
					// Length -1 tells SearchResultImpl that every row matches in table order, with
					// no row-number array.
					return new SearchResultImpl(table, null, -1);
				}
				// ソートあり.
				// 全行の行番号リストを作成する.
				list = new NArray(table.length());
				// Row numbers 0 to n-1 are listed only so the sort has something to reorder.
				for (int i = 0, len = table.length(); i < len; i++) {
					list.add(i);
				}
			}
			// 通常検索処理.
		} else {
			// A non-null mask is turned into the list of matching row numbers.
			final MaskFlags res = _searchBlock(table, blockList, andOnly);
			if (res == null) {
				clear();
				if (mode) {
					return null;
				}
				return new SearchResultImpl(table, null, 0); // 該当無し.
			}
			list = new NArray(res.size());
			res.get(list);
		}

		// ソートする必要がある場合.
		if (sortColumnList.length != 0 && list.size() > 1) {
			// Reached only with sort keys and at least two rows; for first() a single linear scan
			// finds the top row instead of sorting all.
			if (mode) {
				final int p = sortFirst(list.toArray(), list.size(), table, sortDescList, sortColumnList,
						lastPositionPointer);
				clear();
				final Row r = table.getRow();
				// sortFirst returns an index into list, not a row number, so it is mapped through
				// list.get.
				r.position(list.get(p));
				return r;
			} else {
				// sortRow returns the same array it was given, after the sorters have worked on
				// it.
				final int[] array = sortRow(list.toArray(), list.size(), table, sortDescList, sortColumnList,
						lastPositionPointer);
				clear();
				return new SearchResultImpl(table, array, list.size());
			}
		}

		// ソートする必要が無い場合は、ここで終了.
		clear();
		// The one-line search can still find no rows.
		if (list.size() == 0) {
			if (mode) {
				return null;
			}
			return new SearchResultImpl(table, null, 0);
		}
		if (mode) {
			final Row r = table.getRow();
			r.position(list.get(0));
			return r;
		}
		return new SearchResultImpl(table, list.toArray(), list.size());
	}

	/**
	 * Builds an independent copy: nowTable stays null, so the copy looks its table up on first
	 * use. Each pointer with a parameter number is copied with copy(true) and placed in that
	 * parameter slot; others are copied with copy(false).
	 */
	public final SearchImpl copy() {
		int no;
		// コピー情報にする場合は、Condtion情報は削除する.
		final SearchImpl ret = new SearchImpl();
		// 名前をコピー.
		ret.name = this.name;

		// ソート項目やブロック項目について、共通するものは同じ参照情報にする.
		ret.sortDescList = this.sortDescList;
		// The sort arrays are shared by reference; the shown code never writes them after
		// construction.
		ret.sortColumnList = this.sortColumnList;
		ret.andOnly = this.andOnly;

		// ブロック数を取得.
		final int len = blockList.length;

		// ブロック項目と設定項目を作成.
		final Object[] blist = new Object[len];
		final Pointer[] pms = new Pointer[parameterList.length];
		ret.blockList = blist;
		ret.parameterList = pms;

		// ブロック項目をコピー.
		for (int i = 0; i < len; i++) {
			Object o;
			// ブロック項目が数値の場合.
			if ((o = blockList[i]) instanceof Integer) {
				blist[i] = o;
				// ブロック項目が実行オブジェクトの場合.
			} else {
				final Block b = (Block) o;
				int type;
				switch (type = b.getType()) {
				case 0:
				case 1: {
					Pointer p = (Pointer) b.get();
					if ((no = p.getNo()) != -1) {
						p = p.copy(true);
						pms[no] = p;
					} else {
						p = p.copy(false);
					}
					blist[i] = new PointerBlock(type, p);
					break;
				}
				case 2:
				case 3: {
					final Pointer[] pp = (Pointer[]) b.get();
					// ポインタの共通設定を行う.
					final int lenJ = pp.length;
					final SearchPointer[] np = new SearchPointer[lenJ];
					for (int j = 0; j < lenJ; j++) {
						Pointer p = pp[j];
						if ((no = p.getNo()) != -1) {
							p = p.copy(true);
							pms[no] = p;
						} else {
							p = p.copy(false);
						}
						np[j] = (SearchPointer) p;
					}
					blist[i] = new PointerList(type, np);
					break;
				}
				case 4:
				case 5: {
					Pointer p = (Pointer) b.get();
					boolean flg;
					// Identity test: if this block holds lastPositionPointer, the copy's
					// lastPositionPointer must be the copied pointer, or position sorting would
					// read the original's search state.
					if (p == lastPositionPointer) {
						flg = true;
					} else {
						flg = false;
					}
					if ((no = p.getNo()) != -1) {
						p = p.copy(true);
						pms[no] = p;
					} else {
						p = p.copy(false);
					}
					if (flg) {
						ret.lastPositionPointer = (PositionIndexPointer) p;
					}
					blist[i] = new PositionBlock(type, p);
					break;
				}
				}
			}
		}

		// 代表で選択した項目が設定されている場合.
		if (oneSearchPointer != null) {
			// The one-line pointer is copied and bound like block pointers; if it is also the
			// last-position pointer, the copy takes that role as well.
			if ((no = oneSearchPointer.getNo()) != -1) {
				ret.oneSearchPointer = oneSearchPointer.copy(true);
				pms[no] = ret.oneSearchPointer;

			} else {
				ret.oneSearchPointer = oneSearchPointer.copy(false);
			}
			// ラストの位置情報検索処理に、最後の位置情報ポインタが指定されていたら.
			if (oneSearchPointer == lastPositionPointer) {
				ret.lastPositionPointer = (PositionIndexPointer) ret.oneSearchPointer;
			}
		}

		return ret;
	}

	/**
	 * Fetched from TableFactory by name only on first use after construction or clear().
	 */
	protected final TableImpl getTable() {
		if (nowTable == null) {
			nowTable = (TableImpl) TableFactory.getInstance().get(name);
		}
		return nowTable;
	}

	// ブロックチェック処理.
	private final static MaskFlags _searchBlock(final TableImpl table, final Object[] list, final boolean andOnly) {
		// Walks the list left to right: an Integer sets the combine code for the next block, each
		// block yields maskNext, the first result seeds maskAll and later ones are anded when code
		// is 0, else ored. The code falls back to 0 after each block. Example: {block type 0,
		// block type 1} gives A, then code 1, so A or B.
		int code = 0; // 初期値は and.

		// 最大行数を取得.
		final int rowLen = table.length();

		// 項目数をカウント.
		final int len = list.length;

		// 次に検索する対象項目.
		MaskFlags maskNext = null;

		// 前の項目.
		MaskFlags maskAll = null;

		// Index群を取得.
		final Indexs indexTable = table.getIndexs();

		Object n;
		for (int i = 0; i < len; i++) {
			if ((n = list[i]) instanceof Integer) {
				code = (Integer) n;
			} else {
				final Block b = (Block) n;
				int type;
				switch (type = b.getType()) {
				case 0:
				case 1: {
					// A single-pointer block's own type becomes the combine code, overriding any
					// preceding Integer.
					code = type;
					maskNext = new MaskFlags(rowLen);
					final SearchPointer sp = (SearchPointer) b.get();
					final Index idx = indexTable.getIndex(sp.getColumnName());

					// インデックスから検索処理.
					sp.search(idx);

					// 検索結果を反映.
					SearchBlock.or(maskNext, idx, sp);

					break;
				}
				case 2: {
					maskNext = new MaskFlags(rowLen);
					final SearchPointer[] spList = (SearchPointer[]) b.get();
					for (int j = 0, lenJ = spList.length; j < lenJ; j++) {
						spList[j].search(indexTable);
					}

					// インデックスから検索処理.
					SearchBlock.andBlock(maskNext, indexTable, spList);
					break;
				}
				case 3: {
					maskNext = new MaskFlags(rowLen);
					final SearchPointer[] spList = (SearchPointer[]) b.get();
					for (int j = 0, lenJ = spList.length; j < lenJ; j++) {
						spList[j].search(indexTable);
					}

					// インデックスから検索処理.
					SearchBlock.orBlock(maskNext, indexTable, spList);
					break;
				}
				case 4: { // 共通項目.
					// A type 4 position search uses the previous result as its input and replaces
					// maskAll directly, so it skips the merge step below.
					maskNext = new MaskFlags(rowLen);
					final PositionIndexPointer pp = (PositionIndexPointer) b.get();
					// 前の結果があるかどうかの条件で、検索実行.
					if (maskAll != null) {
						pp.search(maskNext, maskAll, indexTable);
					} else {
						pp.search(maskNext, indexTable);
					}
					// Andのみの検索で、結果が０の場合は抜ける.
					if (andOnly && maskNext.getListSize() == 0) {
						return null;
					}
					maskAll = maskNext;
					maskNext = null;
					break;
				}
				case 5: {
					// 共通項目.
					final PositionIndexPointer pp = (PositionIndexPointer) b.get();
					// A type 5 search writes straight into maskAll, creating it if absent, and
					// also skips the merge.
					if (maskAll == null) {
						maskAll = new MaskFlags(rowLen);
					}
					pp.search(maskAll, indexTable);
					maskNext = null;
					break;
				}
				}

				// 今回の検索結果を、これまでの結果に反映.
				if (maskNext != null) {
					if (maskAll == null) {
						maskAll = maskNext;
					} else if (code == 0) {
						// Andのみの検索で、結果が０の場合は抜ける.
						if (andOnly && maskNext.getListSize() == 0) {
							return null;
						}
						// Checked only for anded results; an empty mask with and-only can never
						// grow, so the whole search ends early.
						maskAll.and(maskNext);
					} else {
						maskAll.or(maskNext);
					}
					maskNext = null;
				}
				// 次の条件含めて、デフォルトはAND条件.
				code = 0;
			}
		}

		// 最終的な結果を出力.
		return maskAll;
	}

	// 一行だけの検索処理.
	private final static NAdd _searchOneLine(final TableImpl table, final Pointer pointer) {
		NAdd n;
		// last(位置による検索指定の場合).
		if (pointer.getType() == 10) {
			final MaskFlags f = new MaskFlags(table.length());
			final PositionIndexPointer p = (PositionIndexPointer) pointer;
			// 検索処理を実行.
			p.search(f, table.getIndexs());
			n = new NArray(f.size());
			f.get(n);
			// その他の検索指定の場合.
		} else {
			final SearchPointer p = (SearchPointer) pointer;
			final Index idx = table.getIndexs().getIndex(p.getColumnName());
			// インデックスから検索処理.
			p.search(idx);
			n = new NArray(p.getCount());
			p.get(n, idx);
		}
		return n;
	}

	// 一行だけの検索数処理.
	private final static int _searchOneCount(final TableImpl table, final Pointer pointer) {
		// last(位置による検索指定の場合).
		if (pointer.getType() == 10) {
			// Same split as _searchOneLine, but only the hit count is returned.
			final MaskFlags f = new MaskFlags(table.length());
			final PositionIndexPointer p = (PositionIndexPointer) pointer;
			// 検索処理を実行.
			p.search(f, table.getIndexs());
			return f.size();
			// その他の検索指定の場合.
		} else {
			final SearchPointer p = (SearchPointer) pointer;
			final Index idx = table.getIndexs().getIndex(p.getColumnName());
			// インデックスから検索処理.
			p.search(idx);
			return p.getCount();
		}
	}

	// ソート処理.
	private final static int[] sortRow(final int[] list, final int length, final TableImpl table,
			final boolean[] sortDescList, final String[] sortColumnList,
			final PositionIndexPointer lastPositionPointer) {
		// インデックス群を取得.
		final Indexs indexTable = table.getIndexs();
		// ソート項目のインデックスを生成.
		final int len = sortDescList.length;

		// ソート項目のカラムが１つで、かつ中間式を含んでない条件の場合は、ラディックスソートを試みる.
		if (len == 1 && sortColumnList[0] != null) {
			// With one real column key, a radix sort on that index's sort lines is used; the table
			// length is passed as the range of row numbers.
			ResultRadixSort.sort(indexTable.getIndex(sortColumnList[0]).getSortLines(), sortDescList[0], list, length,
					table.length());
			return list;
		}

		// その条件以外は、通常ソートを行う.
		SortComparable[] comparableList = new SortComparable[len];
		String name;
		for (int i = 0; i < len; i++) {
			if ((name = sortColumnList[i]) != null) {
				// Each key gets a comparator: a column index's sort lines, or the position
				// pointer's sort for a null column.
				comparableList[i] = indexTable.getIndex(name).getSortLines();
			} else {
				// 位置による検索指定の場合.
				comparableList[i] = lastPositionPointer.getSort(indexTable);
			}
		}
		// ソートを行う.
		final ResultSort sortList = new ResultSort(list, length, sortDescList, comparableList);
		// ソートを実行.
		sortList.sort();
		return list;
	}

	// 最初の位置情報を取得.
	private final static int sortFirst(final int[] list, final int length, final TableImpl table,
			final boolean[] sortDescList, final String[] sortColumnList,
			final PositionIndexPointer lastPositionPointer) {

		// インデックス群を取得.
		final Indexs indexTable = table.getIndexs();
		// ソート項目のインデックスを生成.
		final int len = sortDescList.length;

		// ソート項目のカラムが１つで、かつ中間式を含んでない条件の場合は、そのカラムだけで先頭を探す.
		if (len == 1 && sortColumnList[0] != null) {
			// Keeps p as the best index so far. comparable(list[p], list[i]) is tested for exactly
			// 1 (ascending) or -1 (descending) to move p to i. Any other result keeps p, so ties
			// return the earlier entry in list order.
			final SortLines line = indexTable.getIndex(sortColumnList[0]).getSortLines();
			int p = 0;
			if (sortDescList[0]) {
				for (int i = 1; i < length; i++) {
					if (line.comparable(list[p], list[i]) == -1) {
						p = i;
					}
				}
				return p;
			} else {
				for (int i = 1; i < length; i++) {
					if (line.comparable(list[p], list[i]) == 1) {
						p = i;
					}
				}
				return p;
			}
		}

		// その条件以外は、全ソート項目で比較する.
		SortComparable[] comparableList = new SortComparable[len];
		String name;
		for (int i = 0; i < len; i++) {
			if ((name = sortColumnList[i]) != null) {
				comparableList[i] = indexTable.getIndex(name).getSortLines();
			} else {
				// 位置による検索指定の場合.
				comparableList[i] = lastPositionPointer.getSort(indexTable);
			}
		}

		// ソート順で先頭となる行を探す.
		int p = 0, n;
		// For each candidate, keys are tried in order: the first key that does not return 0
		// decides whether p moves, and if all keys return 0, p stays.
		for (int i = 1; i < length; i++) {
			for (int j = 0; j < len; j++) {
				if (sortDescList[j]) {
					if ((n = comparableList[j].comparable(list[p], list[i])) == -1) {
						p = i;
						break;
					} else if (n != 0) {
						break;
					}
				} else {
					if ((n = comparableList[j].comparable(list[p], list[i])) == 1) {
						p = i;
						break;
					} else if (n != 0) {
						break;
					}
				}
			}
		}

		return p;
	}
}
