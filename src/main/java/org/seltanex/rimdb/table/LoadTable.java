package org.seltanex.rimdb.table;

/**
 * 外部データからテーブル作成.
 */
public abstract class LoadTable {
	/** テーブル定義. **/
	protected CreateTable createTable;

	/**
	 * テーブル定義を設定.
	 *
	 * @param createTable
	 *            テーブル定義を設定します.
	 */
	public void setCreateTable(final CreateTable createTable) {
		this.createTable = createTable;
	}

	/**
	 * テーブル作成.
	 *
	 * @return TableImpl テーブルが返されます.
	 */
	public abstract TableImpl create();
}
