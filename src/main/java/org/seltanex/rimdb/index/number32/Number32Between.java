/*
 * Between condition on a Number32Index column: each constructor stamps type code 8 and the index's
 * column name, then optionally sets both bounds directly or converts Object bounds first.
 */
package org.seltanex.rimdb.index.number32;

import org.seltanex.rimdb.index.BetweenPointer;

/**
 * Between(数値32版).
 */
public final class Number32Between extends BetweenPointer<Integer> {

	protected Number32Between() {}

	public Number32Between(final Number32Index index) {
		this.type = 8;
		this.columnName = index.getColumnName();
	}

	public Number32Between(final Number32Index index, final int start, final int end) {
		this(index);
		set(start, end);
	}

	public Number32Between(final Number32Index index, final Object start, final Object end) {
		this(index);
		parameter(start, end);
	}

	@Override
	public final void parameter(final Object start, final Object end) {
		set(Number32In.convert(start), Number32In.convert(end));
	}

	/**
	 * Starts from the bare protected constructor and lets baseCopy fill the copy according to
	 * mode.
	 */
	@Override
	public final Number32Between copy(final boolean mode) {
		final Number32Between ret = new Number32Between();
		baseCopy(mode, ret);
		return ret;
	}
}
