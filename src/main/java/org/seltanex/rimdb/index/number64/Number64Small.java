/*
 * Less-than condition on a Number64Index column, with type code 6 when eq is set and 5 otherwise;
 * the column name and eq flag are kept, Object keys go through Number64In.convert, and copy fills
 * a bare instance through baseCopy.
 */
package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.index.IfPointer;

/**
 * 以下(Number64).
 */
public final class Number64Small extends IfPointer<Long> {

	protected Number64Small() {}

	public Number64Small(final Number64Index index, final boolean eq) {
		if(eq) {
			this.type = 6;
		} else {
			this.type = 5;
		}
		this.columnName = index.getColumnName();
		this.eq = eq;
	}

	public Number64Small(final Number64Index index, final boolean eq, final long word) {
		this(index, eq);
		set(word);
	}

	public Number64Small(final Number64Index index, final boolean eq, final Object word) {
		this(index, eq);
		parameter(word);
	}

	@Override
	public final void parameter(final Object word) {
		set(Number64In.convert(word));
	}

	@Override
	public final Number64Small copy(final boolean mode) {
		final Number64Small ret = new Number64Small();
		baseCopy(mode, ret);
		return ret;
	}
}
