package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.index.IfPointer;

/**
 * ポインター情報(文字列以上)
 */
public final class StringBig extends
	IfPointer<IString> {
	/**
	 * コンストラクタ.
	 */
	protected StringBig() {}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 * @param eq
	 */
	public StringBig(StringIndex index, boolean eq) {
		super();
		if(eq) {
			type = 4;
		} else {
			type = 3;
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
	public StringBig(StringIndex index, boolean eq, IString word) {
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
	public StringBig(StringIndex index, boolean eq, String word) {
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
	public StringBig(StringIndex index, boolean eq, Object word) {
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
	public final StringBig copy(boolean mode) {
		StringBig ret = new StringBig();
		baseCopy(mode, ret);
		return ret;
	}

}
