package org.seltanex.rimdb.index;

import org.seltanex.rimdb.util.NAdd;

/**
 * インデックス.
 *
 * 重複を除いた昇順のキー毎に、そのキーを持つ行番号一覧を管理します.
 *
 * @param <T>
 *            キーの型.
 */
public abstract class Index<T> {
	/** キー位置毎の昇順の行番号一覧. **/
	protected final int[][] line;
	/** キー数. **/
	protected final int maxLine;
	/** カラム名. **/
	protected String columnName;
	/** ソート情報. **/
	private SortLines sortLines;

	/**
	 * コンストラクタ.
	 *
	 * @param line
	 *            キー位置毎の行番号一覧を設定します.
	 * @param max
	 *            キー数を設定します.
	 */
	public Index(final int[][] line, final int max) {
		this.line = line;
		this.maxLine = max;
	}

	/**
	 * 等しいキー位置を取得.
	 *
	 * @param key
	 *            キーを設定します.
	 * @return int キー位置が返されます(存在しない場合は-1).
	 */
	public abstract int eq(T key);

	/**
	 * 大きいキーの先頭位置を取得.
	 *
	 * @param eq
	 *            trueの場合、等しいキーも対象とします.
	 * @param key
	 *            キーを設定します.
	 * @return int キー位置が返されます(存在しない場合は-1).
	 */
	public abstract int big(boolean eq, T key);

	/**
	 * 小さいキーの最後の位置を取得.
	 *
	 * @param eq
	 *            trueの場合、等しいキーも対象とします.
	 * @param key
	 *            キーを設定します.
	 * @return int キー位置が返されます(存在しない場合は-1).
	 */
	public abstract int small(boolean eq, T key);

	/**
	 * 範囲内のキー位置を取得.
	 *
	 * @param out
	 *            [開始位置, 終了位置]が格納されます.
	 * @param start
	 *            開始キーを設定します.
	 * @param end
	 *            終了キーを設定します.
	 * @return boolean falseの場合、範囲内のキーは存在しません.
	 */
	public abstract boolean between(int[] out, T start, T end);

	/**
	 * Likeに一致するキー位置を取得.
	 *
	 * @param result
	 *            キー位置が格納されます.
	 * @param key
	 *            like句を設定します.
	 */
	public abstract void like(NAdd result, String key);

	/**
	 * カラム名を取得.
	 *
	 * @return String カラム名が返されます.
	 */
	public final String getColumnName() {
		return columnName;
	}

	/**
	 * カラム名を設定.
	 *
	 * @param columnName
	 *            カラム名を設定します.
	 */
	public final void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * ソート情報を取得.
	 *
	 * @return SortLines ソート情報が返されます.
	 */
	public final SortLines getSortLines() {
		if (sortLines == null) {
			sortLines = new SortLines(line, maxLine);
		}
		return sortLines;
	}
}
