/*
 * Equality condition on a Number32Index column: eq true gives type code 1 and false gives 7,
 * alongside the column name and flag; an Object key passes through Number32In.convert, and copy
 * fills a bare instance through baseCopy.
 */
package org.seltanex.rimdb.index.number32;

import org.seltanex.rimdb.index.IfPointer;

/**
 * 等しい(Number32).
 */
public final class Number32Eq extends IfPointer<Integer> {

	protected Number32Eq() {}

	public Number32Eq(final Number32Index index, final boolean eq) {
		if(eq) {
			this.type = 1;
		} else {
			this.type = 7;
		}
		this.columnName = index.getColumnName();
		this.eq = eq;
	}

	public Number32Eq(final Number32Index index, final boolean eq, final int word) {
		this(index, eq);
		set(word);
	}

	public Number32Eq(final Number32Index index, final boolean eq, final Object word) {
		this(index, eq);
		parameter(word);
	}

	@Override
	public final void parameter(final Object word) {
		set(Number32In.convert(word));
	}

	@Override
	public final Number32Eq copy(final boolean mode) {
		final Number32Eq ret = new Number32Eq();
		baseCopy(mode, ret);
		return ret;
	}
}
