package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.index.IfPointer;

/**
 * ポインター情報(文字列Eq).
 *
 */
public final class StringEq extends
	IfPointer<IString> {
	/**
	 * コンストラクタ.
	 */
	protected StringEq() {}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 * @param eq
	 */
	public StringEq(StringIndex index, boolean eq) {
		super();
		if(eq) {
			type = 1;
		} else {
			type = 7;
		}
		columnName = index.getColumnName();
		this.eq = eq;
	}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 * @param eq
	 * @param word
	 */
	public StringEq(StringIndex index, boolean eq, IString word) {
		this(index, eq);
		set(word);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 * @param eq
	 * @param word
	 */
	public StringEq(StringIndex index, boolean eq, String word) {
		this(index, eq);
		set(new IString(word));
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param index
	 * @param eq
	 * @param word
	 */
	public StringEq(StringIndex index, boolean eq, Object word) {
		this(index, eq);
		parameter(word);
	}

	/**
	 * セット処理.
	 *
	 */
	@Override
	public final void parameter(Object s) {
		set(StringIn.convert(s));
	}

	/**
	 * Deep copy.
	 *
	 * @param mode が true の場合、インデックス情報は共有され(高速)、必ずしも datas は必要としません. <br>
	 *           false の場合、インデックス情報は新規でコピーされるので(少々重い)、datasは必須となります.
	 * @return
	 */
	@Override
	public final StringEq copy(boolean mode) {
		StringEq ret = new StringEq();
		baseCopy(mode, ret);
		return ret;
	}

}
