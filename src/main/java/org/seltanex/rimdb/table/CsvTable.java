/*
 * Builds a table from a CSV file by feeding each record into the inherited createTable builder and
 * then calling its getTable(). Without a header, CSV field i maps to column i. With a header, the
 * first record is mapped to column numbers through TableUtil.headerColumnByNoList. createTable
 * must be set before create().
 */
package org.seltanex.rimdb.table;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.util.CsvReader;

/**
 * Csvファイルからテーブル作成.
 */
public final class CsvTable extends LoadTable {
	/** 対象のCSVファイル名. **/
	protected String fileName;
	/** 文字コード. **/
	protected String charset;
	/** ヘッダーフラグ. **/
	protected boolean headerFlag;

	/**
	 * コンストラクタ.
	 *
	 * @param header
	 *            ヘッダーフラグを設定します.
	 * @param name
	 *            対象のCSVファイルを設定します.
	 */
	public CsvTable(final boolean header, final String name) {
		this(header, null, name);
	}

	/**
	 * コンストラクタ.
	 *
	 * @param header
	 *            ヘッダーフラグを設定します.
	 * @param charset
	 *            文字コードを設定します.
	 * @param name
	 *            対象のCSVファイルを設定します.
	 */
	public CsvTable(final boolean header, final String charset, final String name) {
		if (charset == null) {
			// The default encoding when none is given is Windows-31J.
			this.charset = "Windows-31J";
		} else {
			this.charset = charset;
		}
		this.fileName = name;
		this.headerFlag = header;
	}

	/**
	 * テーブル作成.
	 */
	@Override
	public final TableImpl create() {
		if (createTable == null) {
			throw new RimDbException("テーブル定義が行われていません");
		}
		try {
			final String[] columns = createTable.getColumns();

			final CsvReader reader = new CsvReader(fileName, charset, ",");
			int len;
			int[] columnNoList;
			// ヘッダが存在する場合は先頭行を読み込む.
			if (headerFlag == false) {
				len = columns.length;
				columnNoList = new int[len];
				for (int i = 0; i < len; i++) {
					columnNoList[i] = i;
				}
			} else if (reader.next() == false) {
				throw new RimDbException("ヘッダ情報は存在しません");
			} else {
				final String[] list = reader.getArray();
				// Entries of -1 in the mapping mark header fields that match no column; those
				// fields are skipped below.
				columnNoList = TableUtil.headerColumnByNoList(columns, list);
				len = columnNoList.length;
			}

			String[] list;
			// データを設定しつつ、テーブル作成.
			while (reader.next()) {
				list = reader.getArray();
				// Records whose field count differs from the expected count are dropped without
				// error.
				if (list != null && list.length == len) {
					createTable.next();
					for (int i = 0; i < len; i++) {
						if (columnNoList[i] != -1) {
							createTable.set(columnNoList[i], list[i]);
						}
					}
				}
			}

			return createTable.getTable();
		} catch (final Exception e) {
			// Any failure, including a missing header, is rewrapped with the file name.
			throw new RimDbException("指定ファイル[" + fileName + "]のテーブル作成中にエラーが発生しました", e);
		}
	}

}
