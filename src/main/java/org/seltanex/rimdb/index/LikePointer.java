/*
 * Holds a like pattern for one column and, when searched, passes it unchanged to the index's like
 * method, which adds the matching key positions. check throws RimDbException if no pattern has
 * been set; reset(true) drops the pattern, and baseCopy carries it to a copy.
 */
package org.seltanex.rimdb.index;

import org.seltanex.rimdb.util.NAdd;

/**
 * Like条件のポインター.
 *
 * @param <T>
 *            キーの型.
 */
@SuppressWarnings("rawtypes")
public abstract class LikePointer<T> extends SearchPointer {
	/** like句. **/
	protected String value;

	/**
	 * like句を設定.
	 *
	 * @param value
	 *            like句を設定します.
	 */
	public final void set(final String value) {
		this.value = value;
	}

	@Override
	protected final void find(final Index index, final NAdd out) {
		check(value);
		index.like(out, value);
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
	protected final void baseCopy(final boolean mode, final LikePointer<T> ret) {
		super.baseCopy(mode, ret);
		ret.value = value;
	}
}
