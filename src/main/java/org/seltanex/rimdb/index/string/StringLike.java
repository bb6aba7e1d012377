package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.index.LikePointer;
import org.seltanex.rimdb.util.ConvertUtil;

/**
 * ポインター情報(文字列Like).
 *
 */
public final class StringLike extends
	LikePointer<IString> {
	/**
	 * コンストラクタ.
	 */
	protected StringLike() {}

	/**
	 * コンストラクタ.
	 *
	 * @param index
	 */
	public StringLike(StringIndex index) {
		super();
		type = 9;
		columnName = index.getColumnName();
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param index
	 * @param word
	 */
	public StringLike(StringIndex index, String word) {
		this(index);
		set(word);
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param index
	 * @param word
	 */
	public StringLike(StringIndex index, Object word) {
		this(index);
		parameter(word);
	}

	/**
	 * セット処理.
	 *
	 */
	@Override
	public final void parameter(Object w) {
		set(ConvertUtil.convertString(w));
	}

	/**
	 * Deep copy.
	 *
	 * @param mode が true の場合、インデックス情報は共有され(高速)、必ずしも datas は必要としません. <br>
	 *           false の場合、インデックス情報は新規でコピーされるので(少々重い)、datasは必須となります.
	 * @return
	 */
	@Override
	public final StringLike copy(boolean mode) {
		StringLike ret = new StringLike();
		baseCopy(mode, ret);
		return ret;
	}

}
