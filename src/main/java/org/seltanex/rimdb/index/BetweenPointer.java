package org.seltanex.rimdb.index;

import org.seltanex.rimdb.util.NAdd;

/**
 * 範囲条件(between)のポインター.
 *
 * @param <T>
 *            キーの型.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BetweenPointer<T> extends SearchPointer {
	/** 開始値. **/
	protected T start;
	/** 終了値. **/
	protected T end;

	/**
	 * 条件値を設定.
	 *
	 * @param start
	 *            開始値を設定します.
	 * @param end
	 *            終了値を設定します.
	 */
	public final void set(final T start, final T end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * パラメータを設定.
	 *
	 * @param start
	 *            開始値を設定します.
	 * @param end
	 *            終了値を設定します.
	 */
	public abstract void parameter(Object start, Object end);

	/**
	 * パラメータを設定.
	 *
	 * @param value
	 *            [開始値, 終了値]の配列またはListを設定します.
	 */
	@Override
	public final void parameter(final Object value) {
		parameter(array(value));
	}

	@Override
	public final void parameter(final Object... values) {
		parameter(values[0], values[1]);
	}

	@Override
	protected final void find(final Index index, final NAdd out) {
		check(start);
		check(end);
		final int[] o = new int[2];
		if (index.between(o, start, end)) {
			range(out, o[0], o[1]);
		}
	}

	@Override
	public final void reset(final boolean all) {
		super.reset(all);
		if (all) {
			start = null;
			end = null;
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
	protected final void baseCopy(final boolean mode, final BetweenPointer<T> ret) {
		super.baseCopy(mode, ret);
		ret.start = start;
		ret.end = end;
	}
}
