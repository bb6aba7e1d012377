package org.seltanex.rimdb.index;

import java.util.List;

import org.seltanex.rimdb.RimDbException;

/**
 * 検索条件のポインター.
 */
public abstract class Pointer {
	/** 条件タイプ. **/
	protected int type;
	/** カラム名. **/
	protected String columnName;
	/** パラメータ番号(固定値の場合は-1). **/
	protected int no = -1;

	/**
	 * 条件タイプを取得.
	 *
	 * @return int 条件タイプが返されます.
	 */
	public final int getType() {
		return type;
	}

	/**
	 * カラム名を取得.
	 *
	 * @return String カラム名が返されます.
	 */
	public final String getColumnName() {
		return columnName;
	}

	/**
	 * パラメータ番号を取得.
	 *
	 * @return int パラメータ番号が返されます(固定値の場合は-1).
	 */
	public final int getNo() {
		return no;
	}

	/**
	 * パラメータ番号を設定.
	 *
	 * @param no
	 *            パラメータ番号を設定します.
	 */
	public final void setNo(final int no) {
		this.no = no;
	}

	/**
	 * パラメータを設定.
	 *
	 * @param value
	 *            パラメータを設定します.
	 */
	public abstract void parameter(Object value);

	/**
	 * 複数のパラメータを設定.
	 *
	 * @param values
	 *            パラメータ一覧を設定します.
	 */
	public void parameter(final Object... values) {
		throw new RimDbException("パラメータ数[" + values.length + "]が不正です:" + columnName);
	}

	/**
	 * リセット.
	 *
	 * @param all
	 *            trueの場合、パラメータもクリアします.
	 */
	public abstract void reset(boolean all);

	/**
	 * コピー.
	 *
	 * @param mode
	 *            パラメータの場合はtrue、固定値の場合はfalseを設定します.
	 * @return Pointer コピーが返されます.
	 */
	public abstract Pointer copy(boolean mode);

	/**
	 * 共通項目のコピー.
	 *
	 * @param mode
	 *            パラメータの場合はtrue、固定値の場合はfalseを設定します.
	 * @param ret
	 *            コピー先を設定します.
	 */
	protected void baseCopy(final boolean mode, final Pointer ret) {
		ret.type = type;
		ret.columnName = columnName;
		ret.no = no;
	}

	/**
	 * パラメータ未設定チェック.
	 *
	 * @param value
	 *            パラメータを設定します.
	 */
	protected final void check(final Object value) {
		if (value == null) {
			throw new RimDbException("パラメータ[" + no + "]が設定されていません:" + columnName);
		}
	}

	/**
	 * 配列またはListのパラメータを配列で取得.
	 *
	 * @param value
	 *            パラメータを設定します.
	 * @return Object[] 配列が返されます.
	 */
	@SuppressWarnings("rawtypes")
	protected static final Object[] array(final Object value) {
		return value instanceof List ? ((List) value).toArray() : (Object[]) value;
	}
}
