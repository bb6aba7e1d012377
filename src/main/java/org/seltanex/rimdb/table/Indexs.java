/*
 * Keeps a table's column indexes and its position index, and finds an index by column name. The
 * name is looked up in the name-sorted column list, and the result is searched in the ascending
 * indexColumnNo array to find the slot in indexList. The constructor visits each column name once
 * and labels each indexed slot with its column name.
 */
package org.seltanex.rimdb.table;

import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.IndexUtil;
import org.seltanex.rimdb.index.position.PositionIndex;

/**
 * インデックス群.
 */
public final class Indexs {
	private final Columns columns;
	private final int[] indexColumnNo;
	private final Index[] indexList;
	private final PositionIndex positionIndex;

	/**
	 * コンストラクタ.
	 *
	 * @param columns
	 *            カラム群を設定します.
	 * @param indexColumnNo
	 *            昇順のインデックスカラム番号一覧を設定します.
	 * @param indexList
	 *            カラム番号毎のインデックスを設定します.
	 * @param positionColumnNo
	 *            空間インデックスのX,Yカラム番号を設定します.
	 * @param positionIndex
	 *            空間インデックスを設定します.
	 */
	public Indexs(final Columns columns, final int[] indexColumnNo, final Index[] indexList,
			final int[] positionColumnNo, final PositionIndex positionIndex) {
		this.columns = columns;
		this.indexColumnNo = indexColumnNo;
		this.indexList = indexList;
		this.positionIndex = positionIndex;
		// With a null indexList no index gets a name, and getIndex returns null for every column.
		if (indexList != null) {
			for (final ColumnName c : columns.names) {
				final int p = IndexUtil.searchInt(indexColumnNo, c.no);
				if (p != -1) {
					indexList[p].setColumnName(c.name);
				}
			}
		}
	}

	/**
	 * カラム名からインデックスを取得.
	 *
	 * @param column
	 *            カラム名を設定します.
	 * @return Index インデックスが返されます(存在しない場合はnull).
	 */
	public final Index getIndex(final String column) {
		final int no = IndexUtil.search(columns.names, column);
		if (no == -1 || indexList == null) {
			return null;
		}
		final int p = IndexUtil.searchInt(indexColumnNo, no);
		return p == -1 ? null : indexList[p];
	}

	/**
	 * 空間インデックスを取得.
	 *
	 * @return PositionIndex 空間インデックスが返されます(存在しない場合はnull).
	 */
	public final PositionIndex getPositionIndex() {
		return positionIndex;
	}
}
