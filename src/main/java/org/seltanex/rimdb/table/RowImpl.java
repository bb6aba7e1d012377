/*
 * Reads column values from one row of a table; position selects the row and clear sets it back to
 * -1. A column name is first turned into a number through the name-sorted column list, and
 * get(int) then reads that column's array at the current row.
 */
package org.seltanex.rimdb.table;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.Row;
import org.seltanex.rimdb.index.IndexUtil;

/**
 * 行情報.
 */
public final class RowImpl implements Row {
	private final Columns columns;
	private int row;

	/**
	 * コンストラクタ.
	 *
	 * @param table
	 *            対象のテーブルを設定します.
	 */
	public RowImpl(final TableImpl table) {
		this.columns = table.getColumns();
		this.row = -1;
	}

	@Override
	public final RowImpl position(final int row) {
		this.row = row;
		return this;
	}

	@Override
	public final void clear() {
		row = -1;
	}

	@Override
	public final Object get(final String column) {
		final int no = IndexUtil.search(columns.names, column);
		if (no == -1) {
			throw new RimDbException("カラム[" + column + "]は存在しません");
		}
		return get(no);
	}

	@Override
	public final Object get(final int no) {
		return columns.list[no].get(row);
	}
}
