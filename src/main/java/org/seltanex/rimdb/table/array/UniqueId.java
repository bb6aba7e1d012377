/*
 * Maps each non-null value of an Integer or Long column to its row index, failing on duplicates,
 * and looks rows up by value, giving -1 when absent.
 */
package org.seltanex.rimdb.table.array;

import java.util.HashMap;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.util.ConvertUtil;

/**
 * ユニークID(値から行番号を取得).
 */
public final class UniqueId {
	private final HashMap<Object, Integer> map = new HashMap<Object, Integer>();
	private final boolean int32;

	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            int型カラムの内容を設定します.
	 */
	public UniqueId(final Integer[] list) {
		this.int32 = true;
		set(list);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param list
	 *            long型カラムの内容を設定します.
	 */
	public UniqueId(final Long[] list) {
		this.int32 = false;
		set(list);
	}

	// 値毎の行番号を設定.
	private final void set(final Object[] list) {
		final int len = list.length;
		for (int i = 0; i < len; i++) {
			// Null cells are skipped; a non-null old mapping returned by put means the value
			// repeats.
			if (list[i] != null && map.put(list[i], i) != null) {
				throw new RimDbException("ユニーク条件の値[" + list[i] + "]が重複しています");
			}
		}
	}

	/**
	 * 値から行番号を取得.
	 *
	 * @param value
	 *            値を設定します.
	 * @return int 行番号が返されます(存在しない場合は-1).
	 */
	public final int get(final Object value) {
		// Converting first matters because Integer 5 and Long 5 are unequal keys, so "5" still
		// finds an int 5.
		final Integer ret = map.get(int32 ? (Object) ConvertUtil.convertInt(value) : ConvertUtil.convertLong(value));
		return ret == null ? -1 : ret;
	}
}
