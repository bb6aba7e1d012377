/*
 * Finds rows within a distance of a point using a grid of cells built by CreatePositionIndex.
 * search picks the cells whose nearest edge lies within the radius, either by walking the bounding
 * cell range or, when that range has more cells than the grid holds, by scanning the stored cells;
 * it then tests each row's exact squared distance and sets matches in the output mask.
 */
package org.seltanex.rimdb.index.position;

import java.util.HashMap;
import java.util.Map;

import org.seltanex.rimdb.index.MaskFlags;
import org.seltanex.rimdb.table.array.IntegerArray;
import org.seltanex.rimdb.util.NArray;

/**
 * 空間インデックス.
 *
 * accuracy幅のグリッド毎に行番号を管理します.
 */
public final class PositionIndex {
	private final int accuracy;
	private final IntegerArray x;
	private final IntegerArray y;
	private final HashMap<Long, NArray> grid;

	/**
	 * コンストラクタ.
	 *
	 * @param accuracy
	 *            グリッドの幅を設定します.
	 * @param x
	 *            X座標のカラム列を設定します.
	 * @param y
	 *            Y座標のカラム列を設定します.
	 * @param grid
	 *            グリッド毎の行番号を設定します.
	 */
	protected PositionIndex(final int accuracy, final IntegerArray x, final IntegerArray y,
			final HashMap<Long, NArray> grid) {
		this.accuracy = accuracy;
		this.x = x;
		this.y = y;
		this.grid = grid;
	}

	/**
	 * グリッドのキーを取得.
	 *
	 * @param cx
	 *            グリッドのX位置を設定します.
	 * @param cy
	 *            グリッドのY位置を設定します.
	 * @return Long キーが返されます.
	 */
	protected static final Long cell(final long cx, final long cy) {
		// cx fills the high 32 bits and the masked cy the low 32, so a negative cy cannot
		// overwrite cx; cell(1, -1) is 0x00000001FFFFFFFF.
		return (cx << 32) | (cy & 0xffffffffL);
	}

	/**
	 * 座標からの距離の2乗を取得.
	 *
	 * @param row
	 *            行番号を設定します.
	 * @param px
	 *            X座標を設定します.
	 * @param py
	 *            Y座標を設定します.
	 * @return long 距離の2乗が返されます(座標がnullの場合はLong.MAX_VALUE).
	 */
	protected final long distance(final int row, final int px, final int py) {
		final Integer rx = (Integer) x.get(row);
		final Integer ry = (Integer) y.get(row);
		if (rx == null || ry == null) {
			return Long.MAX_VALUE;
		}
		// Differences are taken in long so they and their squares cannot overflow int.
		final long dx = (long) rx - px;
		final long dy = (long) ry - py;
		return dx * dx + dy * dy;
	}

	/**
	 * 座標から距離内の行を検索.
	 *
	 * @param out
	 *            対象の行が追加されます.
	 * @param and
	 *            この行の中から検索します(nullの場合は全行).
	 * @param px
	 *            X座標を設定します.
	 * @param py
	 *            Y座標を設定します.
	 * @param distance
	 *            距離を設定します.
	 */
	protected final void search(final MaskFlags out, final MaskFlags and, final int px, final int py,
			final int distance) {
		// Computed in long so px ± distance cannot wrap; px 0, distance 5, accuracy 5 gives cells
		// -1 to 1 on that axis.
		final long d2 = (long) distance * distance;
		final long sx = Math.floorDiv((long) px - distance, accuracy);
		final long sy = Math.floorDiv((long) py - distance, accuracy);
		final long ex = Math.floorDiv((long) px + distance, accuracy);
		final long ey = Math.floorDiv((long) py + distance, accuracy);
		// 範囲のグリッド数が保持するグリッド数より多い場合は、保持するグリッドを走査.
		if (distance >= 0 && (double) (ex - sx + 1) * (ey - sy + 1) > grid.size()) {
			for (final Map.Entry<Long, NArray> e : grid.entrySet()) {
				// Shifting right recovers cx with its sign, and intValue recovers cy as a signed
				// int, undoing cell.
				if (gap(e.getKey() >> 32, px) + gap(e.getKey().intValue(), py) <= d2) {
					add(out, and, e.getValue(), px, py, d2);
				}
			}
			return;
		}
		for (long cx = sx; cx <= ex; cx++) {
			for (long cy = sy; cy <= ey; cy++) {
				final NArray rows;
				// 円に掛からないグリッドは対象外.
				if (gap(cx, px) + gap(cy, py) > d2 || (rows = grid.get(cell(cx, cy))) == null) {
					continue;
				}
				add(out, and, rows, px, py, d2);
			}
		}
	}

	// グリッド内の距離内の行を追加.
	private final void add(final MaskFlags out, final MaskFlags and, final NArray rows, final int px, final int py,
			final long d2) {
		for (int i = 0, len = rows.size(); i < len; i++) {
			final int row = rows.get(i);
			// The and mask limits results to rows already selected; comparing squared distances
			// avoids a square root.
			if ((and == null || and.get(row)) && distance(row, px, py) <= d2) {
				out.set(row);
			}
		}
	}

	// グリッドから座標までの距離の2乗(1軸).
	private final long gap(final long c, final long p) {
		final long s = c * accuracy;
		// Distance along one axis from p to the cell covering s to s+accuracy-1, zero inside it;
		// with accuracy 5, cell 1 covers 5..9, so p = 12 gives 3, squared 9.
		final long d = p < s ? s - p : (p > s + accuracy - 1 ? p - s - accuracy + 1 : 0);
		return d * d;
	}
}
