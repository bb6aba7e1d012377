package org.seltanex.rimdb;

import java.util.concurrent.ConcurrentHashMap;

/**
 * テーブル管理.
 */
public final class TableFactory {
	private static final TableFactory INSTANCE = new TableFactory();

	private final ConcurrentHashMap<String, Table> tables = new ConcurrentHashMap<String, Table>();

	private TableFactory() {
	}

	/**
	 * オブジェクトを取得.
	 *
	 * @return TableFactory オブジェクトが返されます.
	 */
	public static final TableFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * テーブルを登録.
	 *
	 * 同じ名前のテーブルは置き換えられます.
	 *
	 * @param table
	 *            登録するテーブルを設定します.
	 */
	public final void put(final Table table) {
		tables.put(table.getName(), table);
	}

	/**
	 * テーブルを取得.
	 *
	 * @param name
	 *            テーブル名を設定します.
	 * @return Table テーブルが返されます(存在しない場合はnull).
	 */
	public final Table get(final String name) {
		return tables.get(name);
	}
}
