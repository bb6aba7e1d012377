/*
 * Collects string values as IString keys and supplies the CreateIndex hooks that allocate and fill
 * an IString key array. The last hook turns that array into a StringIndex, which also gets an
 * n-gram index when the ngram flag is set.
 */
package org.seltanex.rimdb.index.string;

import org.seltanex.rimdb.index.CreateIndex;
import org.seltanex.rimdb.util.OList;

/**
 * 文字列インデックス作成.
 */
public final class CreateStringIndex extends CreateIndex<IString, StringIndex> {

	/**
	 * コンストラクタ.
	 */
	public CreateStringIndex() {
		list = new OList<IString>();
	}

	/**
	 * 値一覧を追加.
	 *
	 * @param array
	 *            値一覧を設定します.
	 */
	public final void addArray(final String[] array) {
		for (final String s : array) {
			// A null entry stays null instead of becoming an IString.
			list.add(s == null ? null : new IString(s));
		}
	}

	@Override
	protected final Object create(final int length) {
		return new IString[length];
	}

	@Override
	protected final void set(final Object index, final int no, final Object value) {
		((IString[]) index)[no] = (IString) value;
	}

	@Override
	protected final StringIndex convert(final Object index, final int[][] lines, final int max) {
		final IString[] keys = (IString[]) index;
		return new StringIndex(keys, ngram ? NGram.createIndex(keys) : null, lines, max);
	}
}
