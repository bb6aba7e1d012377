/*
 * Less-than condition on a Number32Index column, with type code 6 when eq is set and 5 otherwise;
 * the column name and eq flag are kept, Object keys go through Number32In.convert, and copy fills
 * a bare instance through baseCopy.
 */
package org.seltanex.rimdb.index.number32;

import org.seltanex.rimdb.index.IfPointer;

/**
 * 以下(Number32).
 */
public final class Number32Small extends IfPointer<Integer> {

	protected Number32Small() {}

	public Number32Small(final Number32Index index, final boolean eq) {
		if(eq) {
			this.type = 6;
		} else {
			this.type = 5;
		}
		this.columnName = index.getColumnName();
		this.eq = eq;
	}

	public Number32Small(final Number32Index index, final boolean eq, final int word) {
		this(index, eq);
		set(word);
	}

	public Number32Small(final Number32Index index, final boolean eq, final Object word) {
		this(index, eq);
		parameter(word);
	}

	@Override
	public final void parameter(final Object word) {
		set(Number32In.convert(word));
	}

	@Override
	public final Number32Small copy(final boolean mode) {
		final Number32Small ret = new Number32Small();
		baseCopy(mode, ret);
		return ret;
	}
}
