/*
 * Builds a PositionIndex by bucketing row numbers into square grid cells of accuracy width, keyed
 * by the packed cell coordinates, so distance searches can visit only the cells near a point.
 */
package org.seltanex.rimdb.index.position;

import java.util.HashMap;

import org.seltanex.rimdb.table.array.IntegerArray;
import org.seltanex.rimdb.util.NArray;

/**
 * 空間インデックス作成.
 */
public final class CreatePositionIndex {
	private final int accuracy;
	private final IntegerArray x;
	private final IntegerArray y;

	/**
	 * コンストラクタ.
	 *
	 * @param accuracy
	 *            グリッドの幅を設定します.
	 * @param x
	 *            X座標のカラム列を設定します.
	 * @param y
	 *            Y座標のカラム列を設定します.
	 */
	public CreatePositionIndex(final int accuracy, final IntegerArray x, final IntegerArray y) {
		this.accuracy = accuracy;
		this.x = x;
		this.y = y;
	}

	/**
	 * 空間インデックス作成.
	 *
	 * @return PositionIndex 空間インデックスが返されます.
	 */
	public final PositionIndex create() {
		final HashMap<Long, NArray> grid = new HashMap<Long, NArray>();
		Object px;
		Object py;
		for (int i = 0; i < x.length(); i++) {
			// Rows missing either coordinate are placed in no cell, so position searches never
			// return them.
			if ((px = x.get(i)) != null && (py = y.get(i)) != null) {
				// floorDiv rounds toward negative infinity, so with accuracy 5, x = -1 falls in
				// cell -1, not in cell 0 with x = 1.
				final Long key = PositionIndex.cell(Math.floorDiv((Integer) px, accuracy),
						Math.floorDiv((Integer) py, accuracy));
				NArray rows = grid.get(key);
				if (rows == null) {
					grid.put(key, rows = new NArray(8));
				}
				rows.add(i);
			}
		}
		return new PositionIndex(accuracy, x, y, grid);
	}
}
