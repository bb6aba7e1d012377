package org.seltanex.rimdb.table;

/**
 * カラム名とカラム番号.
 */
public final class ColumnName implements Comparable<ColumnName> {
	/** カラム名. **/
	public final String name;
	/** カラム番号. **/
	public final int no;

	/**
	 * コンストラクタ.
	 *
	 * @param name
	 *            カラム名を設定します.
	 * @param no
	 *            カラム番号を設定します.
	 */
	public ColumnName(final String name, final int no) {
		this.name = name;
		this.no = no;
	}

	@Override
	public final int compareTo(final ColumnName o) {
		return name.compareTo(o.name);
	}
}
