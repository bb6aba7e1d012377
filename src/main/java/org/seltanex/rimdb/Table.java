package org.seltanex.rimdb;

/**
 * テーブル.
 */
public interface Table {
	/**
	 * テーブル名を取得.
	 *
	 * @return String テーブル名が返されます.
	 */
	String getName();

	/**
	 * 行数を取得.
	 *
	 * @return int 行数が返されます.
	 */
	int length();
}
