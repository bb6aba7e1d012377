/*
 * Greater-than condition on a Number32Index column, recording the column name, the eq flag and a
 * type code of 4 when eq is set or 3 otherwise; the key comes in as an int or as an Object passed
 * through Number32In.convert.
 */
package org.seltanex.rimdb.index.number32;

import org.seltanex.rimdb.index.IfPointer;

/**
 * 大きい(Number32).
 */
public final class Number32Big extends IfPointer<Integer> {

	protected Number32Big() {}

	public Number32Big(final Number32Index index, final boolean eq) {
		if(eq) {
			this.type = 4;
		} else {
			this.type = 3;
		}
		this.columnName = index.getColumnName();
		this.eq = eq;
	}

	public Number32Big(final Number32Index index, final boolean eq, final int word) {
		this(index, eq);
		set(word);
	}

	public Number32Big(final Number32Index index, final boolean eq, final Object word) {
		this(index, eq);
		parameter(word);
	}

	@Override
	public final void parameter(final Object word) {
		set(Number32In.convert(word));
	}

	@Override
	public final Number32Big copy(final boolean mode) {
		final Number32Big ret = new Number32Big();
		baseCopy(mode, ret);
		return ret;
	}
}
