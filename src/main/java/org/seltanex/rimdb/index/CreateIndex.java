package org.seltanex.rimdb.index;

import java.util.Arrays;
import java.util.Comparator;

import org.seltanex.rimdb.util.OList;

/**
 * インデックス作成.
 *
 * @param <T>
 *            キーの型.
 * @param <I>
 *            作成するインデックスの型.
 */
@SuppressWarnings("rawtypes")
public abstract class CreateIndex<T, I extends Index> {
	/** 行毎の値. **/
	protected OList<T> list;
	/** ngramフラグ. **/
	protected boolean ngram;

	/**
	 * 値を追加.
	 *
	 * @param value
	 *            値を設定します.
	 */
	public void add(final T value) {
		list.add(value);
	}

	/**
	 * ngramフラグを設定.
	 *
	 * @param ngram
	 *            ngramインデックスを作成する場合はtrue.
	 */
	public void setNGram(final boolean ngram) {
		this.ngram = ngram;
	}

	/**
	 * インデックス作成.
	 *
	 * nullを除いた値を並べ替え、重複を除いたキー毎に行番号一覧を作成します.
	 *
	 * @return I インデックスが返されます.
	 */
	@SuppressWarnings("unchecked")
	public I create() {
		final int len = list.size();
		final Integer[] rows = new Integer[len];
		int n = 0;
		int i;
		for (i = 0; i < len; i++) {
			if (list.get(i) != null) {
				rows[n++] = i;
			}
		}
		final Comparator<Integer> c = new Comparator<Integer>() {
			@Override
			public int compare(final Integer a, final Integer b) {
				return ((Comparable) list.get(a)).compareTo(list.get(b));
			}
		};
		Arrays.sort(rows, 0, n, c);
		int max = 0;
		for (i = 0; i < n; i++) {
			if (i == 0 || c.compare(rows[i - 1], rows[i]) != 0) {
				max++;
			}
		}
		final Object index = create(max);
		final int[][] lines = new int[max][];
		int s = 0;
		for (int k = 0; k < max; k++) {
			int e = s + 1;
			while (e < n && c.compare(rows[s], rows[e]) == 0) {
				e++;
			}
			set(index, k, list.get(rows[s]));
			lines[k] = new int[e - s];
			for (i = s; i < e; i++) {
				lines[k][i - s] = rows[i];
			}
			s = e;
		}
		return convert(index, lines, max);
	}

	/**
	 * キー配列を作成.
	 *
	 * @param length
	 *            キー数を設定します.
	 * @return Object キー配列が返されます.
	 */
	protected abstract Object create(int length);

	/**
	 * キー配列に設定.
	 *
	 * @param index
	 *            キー配列を設定します.
	 * @param no
	 *            キー位置を設定します.
	 * @param value
	 *            キーを設定します.
	 */
	protected abstract void set(Object index, int no, Object value);

	/**
	 * インデックスに変換.
	 *
	 * @param index
	 *            キー配列を設定します.
	 * @param lines
	 *            キー位置毎の行番号一覧を設定します.
	 * @param max
	 *            キー数を設定します.
	 * @return I インデックスが返されます.
	 */
	protected abstract I convert(Object index, int[][] lines, int max);
}
