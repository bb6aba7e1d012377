/*
 * Collects Long keys in an OList and gives CreateIndex a long array to fill slot by slot, which is
 * then wrapped with the row table and maximum as a Number64Index.
 */
package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.index.CreateIndex;
import org.seltanex.rimdb.util.OList;

/**
 * 数値64インデックス作成.
 */
public final class CreateNumber64Index extends CreateIndex<Long, Number64Index> {

	public CreateNumber64Index() {
		this.list = new OList<Long>();
	}
	public void addArray(final Long[] array) {
		if(list.size() != 0) {
			final int len = array.length;
			for(int i = 0; i < len; i ++) {
				list.add(array[i]);
			}
		} else {
			list.setAll(array);
		}
	}
	/**
	 * A non-empty list keeps its entries and gets each element boxed and appended in order; an
	 * empty list takes the whole array through setAll.
	 */
	public void addArray(final long[] array) {
		if(list.size() != 0) {
			final int len = array.length;
			for(int i = 0; i < len; i ++) {
				list.add(array[i]);
			}
		} else {
			list.setAll(array);
		}
	}

	@Override
	protected final Object create(final int length) {
		return new long[length];
	}

	@Override
	protected final void set(final Object index, final int no, final Object value) {
		((long[])index)[no] = ((Long) value).longValue();
	}

	@Override
	protected final Number64Index convert(final Object index, final int[][] lines, final int max) {
		return new Number64Index((long[])index, lines, max);
	}


}
