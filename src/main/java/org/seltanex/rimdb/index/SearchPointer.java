package org.seltanex.rimdb.index;

import org.seltanex.rimdb.table.Indexs;
import org.seltanex.rimdb.util.NAdd;
import org.seltanex.rimdb.util.NArray;

/**
 * インデックスを検索するポインター.
 */
@SuppressWarnings("rawtypes")
public abstract class SearchPointer extends Pointer {
	/** 一致したキー位置一覧. **/
	protected NArray pos;
	/** 一致した行数. **/
	protected int count;

	/**
	 * インデックスを検索.
	 *
	 * @param index
	 *            対象のインデックスを設定します.
	 */
	public final void search(final Index index) {
		pos = new NArray(16);
		// キーが無いインデックスは一致なし.
		if (index.maxLine != 0) {
			find(index, pos);
		}
		count = 0;
		for (int i = 0, len = pos.size(); i < len; i++) {
			count += index.line[pos.get(i)].length;
		}
	}

	/**
	 * インデックス群から対象カラムのインデックスを検索.
	 *
	 * @param indexs
	 *            インデックス群を設定します.
	 */
	public final void search(final Indexs indexs) {
		search(indexs.getIndex(columnName));
	}

	/**
	 * 一致したキー位置を取得.
	 *
	 * @param index
	 *            対象のインデックスを設定します.
	 * @param out
	 *            一致したキー位置が格納されます.
	 */
	protected abstract void find(Index index, NAdd out);

	/**
	 * 一致した行数を取得.
	 *
	 * @return int 一致した行数が返されます.
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 一致した行番号を取得.
	 *
	 * @param rows
	 *            行番号が格納されます.
	 * @param index
	 *            検索したインデックスを設定します.
	 */
	public final void get(final NAdd rows, final Index index) {
		for (int i = 0, len = pos.size(); i < len; i++) {
			for (final int row : index.line[pos.get(i)]) {
				rows.add(row);
			}
		}
	}

	@Override
	public void reset(final boolean all) {
		pos = null;
		count = 0;
	}

	/**
	 * 範囲内のキー位置を追加.
	 *
	 * @param out
	 *            キー位置が格納されます.
	 * @param start
	 *            開始位置を設定します.
	 * @param end
	 *            終了位置を設定します.
	 */
	protected static final void range(final NAdd out, final int start, final int end) {
		for (int i = start; i <= end; i++) {
			out.add(i);
		}
	}
}
