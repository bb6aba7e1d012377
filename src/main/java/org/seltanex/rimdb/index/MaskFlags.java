package org.seltanex.rimdb.index;

import org.seltanex.rimdb.util.NAdd;

/**
 * 行の集合(ビットマスク).
 */
public final class MaskFlags {
	private final long[] flags;
	private final int length;

	/**
	 * コンストラクタ.
	 *
	 * @param rows
	 *            テーブルの行数を設定します.
	 */
	public MaskFlags(final int rows) {
		flags = new long[(rows + 63) >>> 6];
		length = rows;
	}

	/**
	 * テーブルの行数を取得.
	 *
	 * @return int テーブルの行数が返されます.
	 */
	public final int length() {
		return length;
	}

	/**
	 * 行を追加.
	 *
	 * @param row
	 *            行番号を設定します.
	 */
	public final void set(final int row) {
		flags[row >>> 6] |= 1L << row;
	}

	/**
	 * 行が含まれるかチェック.
	 *
	 * @param row
	 *            行番号を設定します.
	 * @return boolean trueの場合、含まれます.
	 */
	public final boolean get(final int row) {
		return (flags[row >>> 6] & (1L << row)) != 0L;
	}

	/**
	 * 両方に含まれる行のみにします.
	 *
	 * @param m
	 *            対象の行の集合を設定します.
	 */
	public final void and(final MaskFlags m) {
		for (int i = 0; i < flags.length; i++) {
			flags[i] &= m.flags[i];
		}
	}

	/**
	 * 対象の行を追加します.
	 *
	 * @param m
	 *            対象の行の集合を設定します.
	 */
	public final void or(final MaskFlags m) {
		for (int i = 0; i < flags.length; i++) {
			flags[i] |= m.flags[i];
		}
	}

	/**
	 * 行数を取得.
	 *
	 * @return int 含まれる行数が返されます.
	 */
	public final int size() {
		int ret = 0;
		for (final long f : flags) {
			ret += Long.bitCount(f);
		}
		return ret;
	}

	/**
	 * 行を含むブロック数を取得.
	 *
	 * @return int 行を含む64行単位のブロック数が返されます(空の場合は0).
	 */
	public final int getListSize() {
		int ret = 0;
		for (final long f : flags) {
			if (f != 0L) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * 行番号を昇順に取得.
	 *
	 * @param out
	 *            行番号が格納されます.
	 */
	public final void get(final NAdd out) {
		for (int i = 0; i < flags.length; i++) {
			long f = flags[i];
			while (f != 0L) {
				out.add((i << 6) + Long.numberOfTrailingZeros(f));
				f &= f - 1;
			}
		}
	}
}
