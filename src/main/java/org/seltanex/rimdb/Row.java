package org.seltanex.rimdb;

/**
 * 行情報.
 */
public interface Row {
	/**
	 * 行位置を設定.
	 *
	 * @param row
	 *            行番号を設定します.
	 * @return Row このオブジェクトが返されます.
	 */
	Row position(int row);

	/**
	 * 行位置をクリア.
	 */
	void clear();

	/**
	 * カラム名で内容を取得.
	 *
	 * @param column
	 *            カラム名を設定します.
	 * @return Object 内容が返されます.
	 */
	Object get(String column);

	/**
	 * カラム番号で内容を取得.
	 *
	 * @param no
	 *            カラム番号を設定します.
	 * @return Object 内容が返されます.
	 */
	Object get(int no);
}
