/*
 * Holds a search result as a cursor over one Row object of the table. A positive length means
 * lines holds that many row numbers, 0 means no rows, and a negative length means every table row
 * in order, with the cursor used directly as the row number. offset and limit set the window
 * offset to offset+limit-1, and first, last, setRow and next keep the cursor inside it.
 */
package org.seltanex.rimdb.search;

import org.seltanex.rimdb.Row;
import org.seltanex.rimdb.SearchResult;
import org.seltanex.rimdb.table.RowImpl;
import org.seltanex.rimdb.table.TableImpl;

/**
 * 検索処理結果.
 *
 */
public final class SearchResultImpl implements SearchResult {
	// 検索対処のテーブル.
	private final TableImpl table;

	// 取得結果を格納する.
	private final RowImpl row;

	// 抽出行配列.
	private final int[] lines;

	// 抽出行サイズ.
	private final int length;

	// 現在位置.
	private int cursor;

	// オフセット位置.
	private int offset;

	// リミット位置.
	private int limit;

	/**
	 * コンストラクタ.
	 *
	 * @param table
	 * @param lines
	 * @param length
	 */
	protected SearchResultImpl(final TableImpl table, final int[] lines, final int length) {
		this.table = table;
		this.row = table.getRow();
		this.lines = lines;
		this.length = length;
		this.cursor = 0;
		this.offset = 0;
		// The window starts as the whole result.
		this.limit = getMax();
	}

	/**
	 * オフセットおよび取得件数を定義.
	 *
	 * @param offset
	 * @param limit
	 * @return
	 */
	protected final SearchResultImpl setDefine(int offset, int limit) {
		// Example with max 10: offset 8, limit 5 gives limit 2; offset 12 gives offset 10, limit
		// 0; a negative limit takes the rest.
		final int max = getMax();
		if (offset < 0) {
			offset = 0;
		}
		if (limit < 0) {
			limit = max - offset;
		}
		if (offset >= max) {
			offset = max;
			limit = 0;
		} else if (limit >= (max - offset)) {
			limit = max - offset;
		}
		this.offset = offset;
		this.limit = limit;
		// Only moves the cursor forward into the window, never back.
		if (cursor < offset) {
			cursor = offset;
		}
		return this;
	}

	@Override
	public final void clear() {
		row.clear();
		cursor = offset;
	}

	@Override
	public final String getName() {
		return table.getName();
	}

	@Override
	public final TableImpl getTable() {
		return table;
	}

	@Override
	public final Row get() {
		if (length == 0) {
			return null;
		} else if (length < 0) {
			return row.position(cursor);
		}
		return row.position(lines[cursor]);
	}

	@Override
	public final SearchResultImpl first() {
		if (length != 0) {
			cursor = offset;
		}
		return this;
	}

	@Override
	public final SearchResultImpl last() {
		if (length != 0) {
			// Math.max keeps the cursor at offset when limit is 0.
			cursor = Math.max(offset, offset + limit - 1);
		}
		return this;
	}

	@Override
	public final SearchResultImpl setRow(final int no) {
		if (length != 0) {
			if (no <= offset) {
				cursor = offset;
			} else if (no >= (offset + limit)) {
				cursor = Math.max(offset, offset + limit - 1);
			} else {
				cursor = no;
			}
		}
		return this;
	}

	@Override
	public final int getRow() {
		return cursor;
	}

	@Override
	public final int getLength() {
		return limit;
	}

	@Override
	public final int getMax() {
		// The table length applies only for the negative "all rows" length.
		return length <= 0 ? length == 0 ? 0 : table.length() : length;
	}

	@Override
	public final boolean hasNext() {
		if (length == 0) {
			return false;
		} else if (cursor >= offset + limit) {
			return false;
		}
		return true;
	}

	@Override
	public final Row next() {
		if (length == 0 || cursor >= offset + limit) {
			return null;
		} else if (length < 0) {
			// Returns the row at the cursor, then advances it.
			return row.position(cursor++);
		}
		return row.position(lines[cursor++]);
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

}
