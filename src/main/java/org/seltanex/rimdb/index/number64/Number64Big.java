/*
 * Greater-than condition on a Number64Index column, recording the column name, the eq flag and a
 * type code of 4 when eq is set or 3 otherwise; the key comes in as a long or as an Object passed
 * through Number64In.convert.
 */
package org.seltanex.rimdb.index.number64;

import org.seltanex.rimdb.index.IfPointer;

/**
 * 大きい(Number64).
 */
public final class Number64Big extends IfPointer<Long> {

	protected Number64Big() {}

	public Number64Big(final Number64Index index, final boolean eq) {
		if(eq) {
			this.type = 4;
		} else {
			this.type = 3;
		}
		this.columnName = index.getColumnName();
		this.eq = eq;
	}

	public Number64Big(final Number64Index index, final boolean eq, final long word) {
		this(index, eq);
		set(word);
	}

	public Number64Big(final Number64Index index, final boolean eq, final Object word) {
		this(index, eq);
		parameter(word);
	}

	@Override
	public final void parameter(final Object word) {
		set(Number64In.convert(word));
	}

	@Override
	public final Number64Big copy(final boolean mode) {
		final Number64Big ret = new Number64Big();
		baseCopy(mode, ret);
		return ret;
	}
}
