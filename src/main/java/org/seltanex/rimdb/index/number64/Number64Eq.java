/*
 * Equality condition on a Number64Index column: eq true gives type code 1 and false gives 7,
 * alongside the column name and flag; an Object key passes through Number64In.convert, and copy
 * fills a bare instance through baseCopy.
 */
package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.index.IfPointer;

/**
 * 等しい(Number64).
 */
public final class Number64Eq extends IfPointer<Long> {

	protected Number64Eq() {}

	public Number64Eq(final Number64Index index, final boolean eq) {
		if(eq) {
			this.type = 1;
		} else {
			this.type = 7;
		}
		this.columnName = index.getColumnName();
		this.eq = eq;
	}

	public Number64Eq(final Number64Index index, final boolean eq, final long word) {
		this(index, eq);
		set(word);
	}

	public Number64Eq(final Number64Index index, final boolean eq, final Object word) {
		this(index, eq);
		parameter(word);
	}

	@Override
	public final void parameter(final Object word) {
		set(Number64In.convert(word));
	}

	@Override
	public final Number64Eq copy(final boolean mode) {
		final Number64Eq ret = new Number64Eq();
		baseCopy(mode, ret);
		return ret;
	}
}
