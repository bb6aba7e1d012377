/*
 * Turns a single-value comparison into matching key positions in an Index: find first checks that
 * the value is set, then asks the index for the equal, first-larger or last-smaller key position
 * and adds one position, a run of positions, or all but one. The eq flag decides whether equal
 * keys count at the boundary.
 */
package org.seltanex.rimdb.index;

import org.seltanex.rimdb.util.NAdd;

/**
 * 比較条件(=, !=, >, >=, <, <=)のポインター.
 *
 * @param <T>
 *            キーの型.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class IfPointer<T> extends SearchPointer {
	/** 等しい場合も対象(!=の場合はfalse). **/
	protected boolean eq;
	/** 条件値. **/
	protected T value;

	/**
	 * 条件値を設定.
	 *
	 * @param value
	 *            条件値を設定します.
	 */
	public final void set(final T value) {
		this.value = value;
	}

	@Override
	protected final void find(final Index index, final NAdd out) {
		check(value);
		final int p;
		switch (type) {
			case 1:
				if ((p = index.eq(value)) != -1) {
					out.add(p);
				}
				break;
			case 7:
				// If eq returns -1, p matches no position, so every key position is added.
				p = index.eq(value);
				for (int i = 0; i < index.maxLine; i++) {
					if (i != p) {
						out.add(i);
					}
				}
				break;
			case 3:
			case 4:
				if ((p = index.big(eq, value)) != -1) {
					range(out, p, index.maxLine - 1);
				}
				break;
			case 5:
			case 6:
				// small returns -1 when no key qualifies, and range from 0 to -1 then adds
				// nothing.
				range(out, 0, index.small(eq, value));
				break;
		}
	}

	@Override
	public final void reset(final boolean all) {
		super.reset(all);
		if (all) {
			value = null;
		}
	}

	/**
	 * 共通項目のコピー.
	 *
	 * @param mode
	 *            パラメータの場合はtrue、固定値の場合はfalseを設定します.
	 * @param ret
	 *            コピー先を設定します.
	 */
	protected final void baseCopy(final boolean mode, final IfPointer<T> ret) {
		super.baseCopy(mode, ret);
		ret.eq = eq;
		ret.value = value;
	}
}
