package org.seltanex.rimdb.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * intキーのマップ.
 *
 * reset()の戻り値をイテレータとして、next()でキー、nextValue()でその値を取得します.
 *
 * @param <V>
 *            値の型.
 */
public final class NOKeyValue<V> {
	private final HashMap<Integer, V> map;
	private Iterator<Map.Entry<Integer, V>> it;
	private V value;

	/**
	 * コンストラクタ.
	 *
	 * @param size
	 *            初期サイズを設定します.
	 */
	public NOKeyValue(final int size) {
		map = new HashMap<Integer, V>(size < 16 ? 16 : size);
	}

	/**
	 * 取得.
	 *
	 * @param key
	 *            キーを設定します.
	 * @return V 値が返されます(存在しない場合はnull).
	 */
	public final V get(final int key) {
		return map.get(key);
	}

	/**
	 * 設定.
	 *
	 * @param key
	 *            キーを設定します.
	 * @param v
	 *            値を設定します.
	 */
	public final void put(final int key, final V v) {
		map.put(key, v);
	}

	/**
	 * 要素数を取得.
	 *
	 * @return int 要素数が返されます.
	 */
	public final int size() {
		return map.size();
	}

	/**
	 * 読み込み位置を先頭に戻します.
	 *
	 * @return NOKeyValue このオブジェクトが返されます.
	 */
	public final NOKeyValue<V> reset() {
		it = map.entrySet().iterator();
		value = null;
		return this;
	}

	/**
	 * 次の要素が存在するかチェック.
	 *
	 * @return boolean trueの場合、次の要素が存在します.
	 */
	public final boolean hasNext() {
		return it.hasNext();
	}

	/**
	 * 次の要素のキーを取得.
	 *
	 * @return int キーが返されます.
	 */
	public final int next() {
		final Map.Entry<Integer, V> e = it.next();
		value = e.getValue();
		return e.getKey();
	}

	/**
	 * next()で取得したキーの値を取得.
	 *
	 * @return V 値が返されます.
	 */
	public final V nextValue() {
		return value;
	}
}
