/*
 * Reads a delimited text file one record at a time. next parses the following line into fields and
 * keeps pulling lines while a double-quoted field is still open, and getArray returns the fields
 * of the last record read. Reaching end of file closes the reader and clears the array, after
 * which next keeps returning false.
 */
package org.seltanex.rimdb.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * CSV読み込み.
 *
 * ダブルクォートで囲まれた項目内の区切り文字、改行、""(ダブルクォート)に対応します.
 */
public final class CsvReader {
	private BufferedReader reader;
	private final String separator;
	private String[] array;

	/**
	 * コンストラクタ.
	 *
	 * @param file
	 *            対象のファイル名を設定します.
	 * @param charset
	 *            文字コードを設定します.
	 * @param separator
	 *            区切り文字を設定します.
	 * @exception IOException
	 *                I/O例外.
	 */
	public CsvReader(final String file, final String charset, final String separator) throws IOException {
		this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
		this.separator = separator;
	}

	/**
	 * 次の1レコードを読み込み.
	 *
	 * @return boolean falseの場合、ファイルの終端です(ファイルはクローズされます).
	 * @exception IOException
	 *                I/O例外.
	 */
	public final boolean next() throws IOException {
		if (reader == null) {
			return false;
		}
		String line = reader.readLine();
		if (line == null) {
			reader.close();
			reader = null;
			array = null;
			return false;
		}
		final OList<String> list = new OList<String>();
		final StringBuilder buf = new StringBuilder();
		boolean quote = false;
		int i = 0;
		while (true) {
			if (i >= line.length()) {
				String n;
				// An open quote at the end of a line means the field spans lines, and the line
				// break is kept as \n; if the file ends first, the partial field is kept as it
				// stands.
				if (quote && (n = reader.readLine()) != null) {
					// クォート内の改行.
					buf.append("\n");
					line = n;
					i = 0;
					continue;
				}
				break;
			}
			final char c = line.charAt(i);
			if (quote) {
				if (c == '\"') {
					// Inside quotes a doubled quote yields one literal quote, so "a""b" parses to
					// a"b.
					if (i + 1 < line.length() && line.charAt(i + 1) == '\"') {
						buf.append(c);
						i++;
					} else {
						quote = false;
					}
				} else {
					buf.append(c);
				}
				i++;
			} else if (c == '\"') {
				quote = true;
				i++;
			} else if (line.startsWith(separator, i)) {
				list.add(buf.toString());
				buf.setLength(0);
				i += separator.length();
			} else {
				buf.append(c);
				i++;
			}
		}
		// The last field is added after the loop, so an empty line gives one empty field.
		list.add(buf.toString());
		final int len = list.size();
		array = new String[len];
		for (i = 0; i < len; i++) {
			array[i] = list.get(i);
		}
		return true;
	}

	/**
	 * 読み込んだレコードの項目一覧を取得.
	 *
	 * @return String[] 項目一覧が返されます.
	 */
	public final String[] getArray() {
		return array;
	}
}
