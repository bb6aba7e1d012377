/*
 * Collects Integer keys in an OList and gives CreateIndex an int array to fill slot by slot, which
 * is then wrapped with the row table and maximum as a Number32Index.
 */
package org.seltanex.rimdb.index.number32;

import org.seltanex.rimdb.index.CreateIndex;
import org.seltanex.rimdb.util.OList;

/**
 * 数値32インデックス作成.
 */
public final class CreateNumber32Index extends CreateIndex<Integer, Number32Index> {

	public CreateNumber32Index() {
		list = new OList<Integer>();
	}

	/**
	 * A non-empty list keeps its entries and gets each element appended in order; an empty list
	 * takes the whole array through setAll.
	 */
	public void addArray(final Integer[] array) {
		if (list.size() != 0) {
			final int len = array.length;
			for (int i = 0; i < len; i++) {
				list.add(array[i]);
			}
		} else {
			list.setAll(array);
		}
	}

	public void addArray( final int[] array) {
		if (list.size() != 0) {
			final int len = array.length;
			for (int i = 0; i < len; i++) {
				list.add(array[i]);
			}
		} else {
			list.setAll(array);
		}
	}

	@Override
	protected final Object create(final int length) {
		return new int[length];
	}

	@Override
	protected final void set(final Object index, final int no, final Object value) {
		((int[]) index)[no] = ((Integer) value);
	}

	@Override
	protected final Number32Index convert(final Object index, final int[][] lines, final int max) {
		return new Number32Index((int[]) index, lines, max);
	}

}
