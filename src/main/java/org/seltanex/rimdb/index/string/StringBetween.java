package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.index.BetweenPointer;

/**
 * ポインター情報(文字列Between).
 *
 */
public final class StringBetween extends
	BetweenPointer<IString> {
	/**
	 * コンストラクタ.
	 */
	protected StringBetween() {}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 */
	public StringBetween(StringIndex index) {
		super();
		type = 8;
		columnName = index.getColumnName();
	}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 * @param start
	 * @param end
	 */
	public StringBetween(StringIndex index, IString start, IString end) {
		this(index);
		set(start, end);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 * @param start
	 * @param end
	 */
	public StringBetween(StringIndex index, String start, String end) {
		this(index);
		set(new IString(start), new IString(end));
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param index
	 * @param start
	 * @param end
	 */
	public StringBetween(StringIndex index, Object start, Object end) {
		this(index);
		parameter(start, end);
	}

	/**
	 * セット処理.
	 *
	 */
	@Override
	public final void parameter(Object s, Object e) {
		set(StringIn.convert(s), StringIn.convert(e));
	}

	/**
	 * Deep copy.
	 *
	 * @param mode が true の場合、インデックス情報は共有され(高速)、必ずしも datas は必要としません. <br>
	 *           false の場合、インデックス情報は新規でコピーされるので(少々重い)、datasは必須となります.
	 * @return
	 */
	@Override
	public final StringBetween copy(boolean mode) {
		StringBetween ret = new StringBetween();
		baseCopy(mode, ret);
		return ret;
	}

}
