/*
 * Holds an X, Y and distance condition and passes it to the table's position index. The index can
 * use it to mark rows within the distance, or the pointer can build a comparator that orders rows
 * by their distance from the point. parameter fills the three values and search and getSort read
 * them, so parameter must run first. reset(true) clears them, and copy carries them to a new
 * pointer.
 */
package org.seltanex.rimdb.index.position;

import org.seltanex.rimdb.index.MaskFlags;
import org.seltanex.rimdb.index.Pointer;
import org.seltanex.rimdb.index.SortComparable;
import org.seltanex.rimdb.table.Indexs;
import org.seltanex.rimdb.util.ConvertUtil;

/**
 * 座標から距離内の行を検索するポインター.
 */
public final class PositionIndexPointer extends Pointer {
	private Integer x;
	private Integer y;
	private Integer distance;

	/**
	 * コンストラクタ.
	 */
	public PositionIndexPointer() {
		this.type = 10;
	}

	/**
	 * パラメータを設定.
	 *
	 * @param value
	 *            [X座標, Y座標, 距離]の配列またはListを設定します.
	 */
	@Override
	public final void parameter(final Object value) {
		// The single value goes through array(...) and on to the varargs overload, which reads its
		// elements 0, 1 and 2.
		parameter(array(value));
	}

	@Override
	public final void parameter(final Object... values) {
		// Values are read by position: element 0 is X, 1 is Y and 2 is the distance, so an array
		// with fewer than three elements fails with an index error.
		x = ConvertUtil.convertInt(values[0]);
		y = ConvertUtil.convertInt(values[1]);
		distance = ConvertUtil.convertInt(values[2]);
	}

	/**
	 * 距離内の行を検索.
	 *
	 * @param out
	 *            対象の行が追加されます.
	 * @param indexs
	 *            インデックス群を設定します.
	 */
	public final void search(final MaskFlags out, final Indexs indexs) {
		// Delegates with and set to null, so the search is not limited to a given set of rows.
		search(out, null, indexs);
	}

	/**
	 * 指定行の中から距離内の行を検索.
	 *
	 * @param out
	 *            対象の行が追加されます.
	 * @param and
	 *            この行の中から検索します.
	 * @param indexs
	 *            インデックス群を設定します.
	 */
	public final void search(final MaskFlags out, final MaskFlags and, final Indexs indexs) {
		check(distance);
		indexs.getPositionIndex().search(out, and, x, y, distance);
	}

	/**
	 * 座標からの距離によるソート条件を取得.
	 *
	 * @param indexs
	 *            インデックス群を設定します.
	 * @return SortComparable ソート条件が返されます.
	 */
	public final SortComparable getSort(final Indexs indexs) {
		final PositionIndex index = indexs.getPositionIndex();
		// The coordinates are unboxed into locals here, so the comparator keeps the values current
		// at this call even if parameter or reset later changes the fields; a null X or Y throws
		// NullPointerException at this point.
		final int px = x;
		final int py = y;
		return new SortComparable() {
			@Override
			public int comparable(final int rowA, final int rowB) {
				// signum narrows the comparison to -1, 0 or 1; for example, distances 25 for rowA
				// and 9 for rowB give 1, so rowA sorts after rowB.
				return Long.signum(Long.compare(index.distance(rowA, px, py), index.distance(rowB, px, py)));
			}
		};
	}

	@Override
	public final void reset(final boolean all) {
		// reset(false) keeps the condition values; only a full reset clears them.
		if (all) {
			x = null;
			y = null;
			distance = null;
		}
	}

	@Override
	public final PositionIndexPointer copy(final boolean mode) {
		final PositionIndexPointer ret = new PositionIndexPointer();
		// After the Pointer state is copied for the given mode, the three condition fields are
		// shared as the same immutable Integer values.
		baseCopy(mode, ret);
		ret.x = x;
		ret.y = y;
		ret.distance = distance;
		return ret;
	}
}
