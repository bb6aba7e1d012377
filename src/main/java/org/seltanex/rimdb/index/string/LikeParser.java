package org.seltanex.rimdb.index.string;

/**
 * like句の解析結果.
 */
final class LikeParser {
	/**
	 * 解析結果.
	 *
	 * 各文字列の前に、先頭の場合は0、"%"の後は-1、k個の"_"の後はk、文字列で終わる場合は-9が入り、 "_"で終わる場合は最後にその数が入ります.
	 */
	final Object[] parser;

	/**
	 * コンストラクタ.
	 *
	 * @param parser
	 *            解析結果を設定します.
	 */
	LikeParser(final Object[] parser) {
		this.parser = parser;
	}
}
