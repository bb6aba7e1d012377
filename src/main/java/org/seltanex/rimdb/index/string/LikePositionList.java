package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.util.NAdd;

/**
 * like検索中の行とオフセットの一覧.
 */
final class LikePositionList {
	private int[] position;
	private int[] offset;
	private int length;

	/**
	 * コンストラクタ.
	 *
	 * 全ての行をオフセット0で登録します.
	 *
	 * @param len
	 *            行数を設定します.
	 */
	LikePositionList(final int len) {
		this(false, len);
		for (int i = 0; i < len; i++) {
			position[i] = i;
		}
		length = len;
	}

	/**
	 * コンストラクタ.
	 *
	 * 空の一覧を作成します.
	 *
	 * @param mode
	 *            falseを設定します.
	 * @param len
	 *            行数を設定します.
	 */
	LikePositionList(final boolean mode, final int len) {
		position = new int[len < 1 ? 1 : len];
		offset = new int[position.length];
		length = 0;
	}

	/**
	 * 同じ行数の空の一覧を作成.
	 *
	 * @return LikePositionList 空の一覧が返されます.
	 */
	final LikePositionList newList() {
		return new LikePositionList(false, position.length);
	}

	/**
	 * 件数を取得.
	 *
	 * @return int 件数が返されます.
	 */
	final int length() {
		return length;
	}

	/**
	 * 行を取得.
	 *
	 * @param i
	 *            番号を設定します.
	 * @return int 行が返されます.
	 */
	final int position(final int i) {
		return position[i];
	}

	/**
	 * オフセットを取得.
	 *
	 * @param i
	 *            番号を設定します.
	 * @return int オフセットが返されます.
	 */
	final int offset(final int i) {
		return offset[i];
	}

	/**
	 * オフセットを設定.
	 *
	 * @param i
	 *            番号を設定します.
	 * @param v
	 *            オフセットを設定します.
	 */
	final void offset(final int i, final int v) {
		offset[i] = v;
	}

	/**
	 * 追加.
	 *
	 * @param line
	 *            行を設定します.
	 * @param off
	 *            オフセットを設定します.
	 */
	final void add(final int line, final int off) {
		if (length >= position.length) {
			final int[] p = new int[length << 1];
			final int[] o = new int[length << 1];
			System.arraycopy(position, 0, p, 0, length);
			System.arraycopy(offset, 0, o, 0, length);
			position = p;
			offset = o;
		}
		position[length] = line;
		offset[length++] = off;
	}

	/**
	 * 行一覧を出力.
	 *
	 * @param out
	 *            行が格納されます.
	 */
	final void list(final NAdd out) {
		for (int i = 0; i < length; i++) {
			out.add(position[i]);
		}
	}

	/**
	 * 後ろのn個の"_"で終わる行のみにします.
	 *
	 * @param n
	 *            "_"の数を設定します.
	 * @param src
	 *            行毎の文字列を設定します.
	 * @param bw
	 *            直前の"%"の後の固定長の区間を設定します(無い場合はnull).
	 */
	final void endOffset(final int n, final IString[] src, final IString bw) {
		int cnt = 0;
		for (int j = 0; j < length; j++) {
			final IString value = src[position[j]];
			int off = offset[j];
			// 一致しない場合は前方文字列の次の出現位置から再検査.
			while (value.length() != off + n) {
				final int p;
				if (bw == null || (p = value.indexOf(bw, off - (bw.length - 1))) == -1) {
					off = -1;
					break;
				}
				off = p + bw.length;
			}
			if (off != -1) {
				position[cnt] = position[j];
				offset[cnt++] = 0;
			}
		}
		length = cnt;
	}
}
