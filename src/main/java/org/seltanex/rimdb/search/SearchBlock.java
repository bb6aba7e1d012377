package org.seltanex.rimdb.search;

import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.MaskFlags;
import org.seltanex.rimdb.index.SearchPointer;
import org.seltanex.rimdb.table.Indexs;
import org.seltanex.rimdb.util.NArray;

/**
 * 検索結果の反映.
 */
final class SearchBlock {
	private SearchBlock() {
	}

	/**
	 * 検索済みポインターの行を追加.
	 *
	 * @param out
	 *            行が追加されます.
	 * @param index
	 *            検索したインデックスを設定します.
	 * @param pointer
	 *            検索済みポインターを設定します.
	 */
	@SuppressWarnings("rawtypes")
	static final void or(final MaskFlags out, final Index index, final SearchPointer pointer) {
		final NArray rows = new NArray(pointer.getCount());
		pointer.get(rows, index);
		for (int i = 0, len = rows.size(); i < len; i++) {
			out.set(rows.get(i));
		}
	}

	/**
	 * 全てのポインターに一致する行を追加.
	 *
	 * @param out
	 *            行が追加されます(空であること).
	 * @param indexs
	 *            インデックス群を設定します.
	 * @param list
	 *            検索済みポインター一覧を設定します.
	 */
	static final void andBlock(final MaskFlags out, final Indexs indexs, final SearchPointer[] list) {
		or(out, indexs.getIndex(list[0].getColumnName()), list[0]);
		for (int i = 1; i < list.length; i++) {
			final MaskFlags m = new MaskFlags(out.length());
			or(m, indexs.getIndex(list[i].getColumnName()), list[i]);
			out.and(m);
		}
	}

	/**
	 * いずれかのポインターに一致する行を追加.
	 *
	 * @param out
	 *            行が追加されます.
	 * @param indexs
	 *            インデックス群を設定します.
	 * @param list
	 *            検索済みポインター一覧を設定します.
	 */
	static final void orBlock(final MaskFlags out, final Indexs indexs, final SearchPointer[] list) {
		for (int i = 0; i < list.length; i++) {
			or(out, indexs.getIndex(list[i].getColumnName()), list[i]);
		}
	}
}
