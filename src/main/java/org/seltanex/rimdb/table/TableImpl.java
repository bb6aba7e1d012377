package org.seltanex.rimdb.table;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.Row;
import org.seltanex.rimdb.Table;
import org.seltanex.rimdb.index.IndexUtil;

/**
 * テーブル.
 */
public final class TableImpl implements Table {
	private final Columns columns;
	private final Uniques uniques;
	private final Indexs indexs;
	private final String name;
	private final int length;

	/**
	 * コンストラクタ.
	 *
	 * @param columns
	 *            カラム群を設定します.
	 * @param uniques
	 *            ユニーク条件群を設定します.
	 * @param indexs
	 *            インデックス群を設定します.
	 * @param name
	 *            テーブル名を設定します.
	 * @param length
	 *            行数を設定します.
	 */
	public TableImpl(final Columns columns, final Uniques uniques, final Indexs indexs, final String name,
			final int length) {
		this.columns = columns;
		this.uniques = uniques;
		this.indexs = indexs;
		this.name = name;
		this.length = length;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int length() {
		return length;
	}

	/**
	 * カラム群を取得.
	 *
	 * @return Columns カラム群が返されます.
	 */
	public final Columns getColumns() {
		return columns;
	}

	/**
	 * インデックス群を取得.
	 *
	 * @return Indexs インデックス群が返されます(空のテーブルの場合はnull).
	 */
	public final Indexs getIndexs() {
		return indexs;
	}

	/**
	 * 行情報を生成.
	 *
	 * @return RowImpl 新しい行情報が返されます.
	 */
	public final RowImpl getRow() {
		return new RowImpl(this);
	}

	/**
	 * ユニーク条件のカラムの値から行を取得.
	 *
	 * @param column
	 *            ユニーク条件のカラム名を設定します.
	 * @param value
	 *            値を設定します.
	 * @return Row 対象の行が返されます(存在しない場合はnull).
	 */
	public final Row getUnique(final String column, final Object value) {
		if (length == 0) {
			return null;
		}
		final int no = IndexUtil.search(columns.names, column);
		final int p = uniques == null ? -1 : IndexUtil.searchInt(uniques.columnNo, no);
		if (p == -1) {
			throw new RimDbException("カラム[" + column + "]はユニーク条件ではありません");
		}
		final int row = uniques.list[p].get(value);
		return row == -1 ? null : getRow().position(row);
	}
}
