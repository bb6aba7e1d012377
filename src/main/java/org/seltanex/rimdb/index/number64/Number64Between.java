/*
 * Between condition on a Number64Index column: each constructor stamps type code 8 and the index's
 * column name, then optionally sets both bounds directly or converts Object bounds first.
 */
package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.index.BetweenPointer;

/**
 * Between(数値64版).
 */
public final class Number64Between extends BetweenPointer<Long> {

	protected Number64Between() {}

	public Number64Between(final Number64Index index) {
		this.type = 8;
		this.columnName = index.getColumnName();
	}

	public Number64Between(final Number64Index index, final long start, final long end) {
		this(index);
		set(start, end);
	}

	public Number64Between(final Number64Index index, final Object start, final Object end) {
		this(index);
		parameter(start, end);
	}

	@Override
	public final void parameter(final Object start, final Object end) {
		set(Number64In.convert(start), Number64In.convert(end));
	}

	/**
	 * Starts from the bare protected constructor and lets baseCopy fill the copy according to
	 * mode.
	 */
	@Override
	public final Number64Between copy(final boolean mode) {
		final Number64Between ret = new Number64Between();
		baseCopy(mode, ret);
		return ret;
	}
}
