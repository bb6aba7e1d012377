/*
 * Builds a SearchImpl for one registered table from a chained series of conditions. Each and, or,
 * list or position call resolves the column's index, turns the operator into a pointer, and
 * appends a block whose type code says how it joins the earlier result. Conditions given without a
 * value become parameters numbered in call order. Sort keys are collected alongside, and create
 * checks that any distance sort has a position condition before passing everything to SearchImpl.
 */
package org.seltanex.rimdb.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.IndexUtil;
import org.seltanex.rimdb.index.Pointer;
import org.seltanex.rimdb.index.SearchPointer;
import org.seltanex.rimdb.index.number32.Number32Between;
import org.seltanex.rimdb.index.number32.Number32Big;
import org.seltanex.rimdb.index.number32.Number32Eq;
import org.seltanex.rimdb.index.number32.Number32Index;
import org.seltanex.rimdb.index.number32.Number32Small;
import org.seltanex.rimdb.index.number64.Number64Between;
import org.seltanex.rimdb.index.number64.Number64Big;
import org.seltanex.rimdb.index.number64.Number64Eq;
import org.seltanex.rimdb.index.number64.Number64Index;
import org.seltanex.rimdb.index.number64.Number64Small;
import org.seltanex.rimdb.index.position.PositionIndexPointer;
import org.seltanex.rimdb.index.string.IString;
import org.seltanex.rimdb.index.string.StringBetween;
import org.seltanex.rimdb.index.string.StringBig;
import org.seltanex.rimdb.index.string.StringEq;
import org.seltanex.rimdb.index.string.StringIndex;
import org.seltanex.rimdb.index.string.StringLike;
import org.seltanex.rimdb.index.string.StringSmall;
import org.seltanex.rimdb.table.TableImpl;

/**
 * 検索作成.
 *
 * 条件は追加した順に前の条件と結合します. 条件値を省略した場合はパラメータとなり、出現順に番号が振られます.
 */
public final class CreateSearch {
	/** 条件式(!=, =, >, >=, <, <=, between, like). 奇数は等しい場合も対象. **/
	private static final List<String> OPERATORS = Arrays.asList("!=", "=", ">", ">=", "<", "<=", "between",
			"like");

	private final String name;
	private final TableImpl table;
	/**
	 * Holds PointerBlock, PointerList and PositionBlock entries, plus a bare Integer 1 that orList
	 * puts before its group.
	 */
	private final ArrayList<Object> blockList = new ArrayList<Object>();
	/**
	 * Pointers left without a value, in the order of the numbers that setNo gave them.
	 */
	private final ArrayList<Pointer> parameterList = new ArrayList<Pointer>();
	/**
	 * Each entry is {desc, column} for a column sort or {desc} alone for a distance sort; create
	 * tells the two apart by length.
	 */
	private final ArrayList<Object> sortList = new ArrayList<Object>();
	/**
	 * Stays true until any or-style call, so SearchImpl can tell that every block joins by and.
	 */
	private boolean andOnly = true;
	/**
	 * Only the most recent position pointer is kept; a distance sort needs one to exist when
	 * create runs.
	 */
	private PositionIndexPointer lastPositionPointer;

	/**
	 * コンストラクタ.
	 *
	 * @param name
	 *            TableFactoryに登録されたテーブル名を設定します.
	 */
	public CreateSearch(final String name) {
		this.name = name;
		// An unknown name yields null here and is rejected below, so every other method can rely
		// on table being set.
		this.table = (TableImpl) TableFactory.getInstance().get(name);
		if (table == null) {
			throw new RimDbException("テーブル[" + name + "]は存在しません");
		}
	}

	/**
	 * and条件を追加.
	 *
	 * @param column
	 *            インデックスのカラム名を設定します.
	 * @param op
	 *            条件式(=, !=, >, >=, <, <=, between, like)を設定します.
	 * @param value
	 *            条件値を設定します(betweenは2つ、省略した場合はパラメータ).
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch and(final String column, final String op, final Object... value) {
		// Type 0 marks an and block; the pointer is built and given its value or parameter number
		// before the block is added, so a failing condition adds nothing.
		blockList.add(new PointerBlock(0, pointer(column, op, value)));
		return this;
	}

	/**
	 * or条件を追加.
	 *
	 * @param column
	 *            インデックスのカラム名を設定します.
	 * @param op
	 *            条件式(=, !=, >, >=, <, <=, between, like)を設定します.
	 * @param value
	 *            条件値を設定します(betweenは2つ、省略した場合はパラメータ).
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch or(final String column, final String op, final Object... value) {
		andOnly = false;
		// Type 1 marks an or block.
		blockList.add(new PointerBlock(1, pointer(column, op, value)));
		return this;
	}

	/**
	 * 条件群をandで追加.
	 *
	 * @param or
	 *            trueの場合は条件群内をorで、falseの場合はandで結合します.
	 * @param list
	 *            {カラム名, 条件式, 条件値...}の一覧を設定します.
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch andList(final boolean or, final Object[]... list) {
		// No marker is added, so the group joins the earlier result by and.
		return list(or, list);
	}

	/**
	 * 条件群をorで追加.
	 *
	 * @param or
	 *            trueの場合は条件群内をorで、falseの場合はandで結合します.
	 * @param list
	 *            {カラム名, 条件式, 条件値...}の一覧を設定します.
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch orList(final boolean or, final Object[]... list) {
		andOnly = false;
		// The bare Integer 1 before the group's PointerList marks that the group joins by or; type
		// 2 or 3 on the list only says how its own members combine.
		blockList.add(1);
		return list(or, list);
	}

	// 条件群を追加.
	private final CreateSearch list(final boolean or, final Object[][] list) {
		final SearchPointer[] pointers = new SearchPointer[list.length];
		for (int i = 0; i < list.length; i++) {
			final Object[] c = list[i];
			// Each entry is {column, operator, values...}; for example, {"age", "between", 20, 30}
			// gives values [20, 30], and an entry of length 2 gives an empty array and so becomes
			// a parameter.
			pointers[i] = pointer((String) c[0], (String) c[1], Arrays.copyOfRange(c, 2, c.length));
		}
		blockList.add(new PointerList(or ? 3 : 2, pointers));
		return this;
	}

	/**
	 * 座標から距離内の条件をandで追加.
	 *
	 * @param value
	 *            X座標, Y座標, 距離を設定します(省略した場合はパラメータ).
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch position(final Object... value) {
		// Type 4 is the and form of a position block.
		blockList.add(new PositionBlock(4, positionPointer(value)));
		return this;
	}

	/**
	 * 座標から距離内の条件をorで追加.
	 *
	 * @param value
	 *            X座標, Y座標, 距離を設定します(省略した場合はパラメータ).
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch orPosition(final Object... value) {
		andOnly = false;
		// Type 5 is the or form of a position block.
		blockList.add(new PositionBlock(5, positionPointer(value)));
		return this;
	}

	// 位置情報ポインターを作成.
	private final PositionIndexPointer positionPointer(final Object[] value) {
		// An empty table skips the check and still gets a pointer; a non-empty table must have a
		// position index.
		if (table.length() != 0 && table.getIndexs().getPositionIndex() == null) {
			throw new RimDbException("テーブル[" + name + "]に空間インデックスは存在しません");
		}
		// Each call replaces lastPositionPointer, so with several position conditions a distance
		// sort uses the last one.
		lastPositionPointer = new PositionIndexPointer();
		parameter(lastPositionPointer, value);
		return lastPositionPointer;
	}

	/**
	 * ソート条件を追加.
	 *
	 * @param column
	 *            インデックスのカラム名を設定します.
	 * @param desc
	 *            trueの場合、降順になります.
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch sort(final String column, final boolean desc) {
		// The index lookup only rejects a bad column early; the result is not kept, and the sort
		// stores the column name.
		index(column);
		sortList.add(new Object[] { desc, column });
		return this;
	}

	/**
	 * 座標からの距離によるソート条件を追加.
	 *
	 * @param desc
	 *            trueの場合、遠い順になります.
	 * @return CreateSearch このオブジェクトが返されます.
	 */
	public final CreateSearch sortPosition(final boolean desc) {
		// Nothing is checked here; create checks that a position condition exists.
		sortList.add(new Object[] { desc });
		return this;
	}

	/**
	 * 検索作成.
	 *
	 * @return SearchImpl 検索が返されます.
	 */
	public final SearchImpl create() {
		for (final Object o : sortList) {
			// A one-element entry is a distance sort, and it accepts a position condition added at
			// any point before create.
			if (((Object[]) o).length == 1 && lastPositionPointer == null) {
				throw new RimDbException("距離によるソートには位置情報の条件が必要です");
			}
		}
		Object[] blocks = blockList.toArray();
		Pointer one = null;
		// 条件が1つのポインターのみの場合.
		if (blocks.length == 1 && blocks[0] instanceof PointerBlock) {
			one = ((PointerBlock) blocks[0]).get();
			blocks = new Object[0];
		}
		return new SearchImpl(name, blocks, parameterList.toArray(new Pointer[0]), sortList.toArray(), andOnly,
				one, lastPositionPointer);
	}

	// カラムのインデックスを取得.
	private final Index index(final String column) {
		// The column must exist even on an empty table, so a misspelled name fails at once.
		if (IndexUtil.search(table.getColumns().names, column) == -1) {
			throw new RimDbException("カラム[" + column + "]は存在しません");
		}
		final Index ret;
		if (table.length() == 0) {
			// 空のテーブルはインデックスを持たないため、検索されない空の文字列インデックスで条件を保持します.
			ret = new StringIndex(new IString[0], null, new int[0][], 0);
			ret.setColumnName(column);
		} else if ((ret = table.getIndexs().getIndex(column)) == null) {
			throw new RimDbException("カラム[" + column + "]のインデックスは存在しません");
		}
		return ret;
	}

	// 条件のポインターを作成.
	private final SearchPointer pointer(final String column, final String op, final Object[] value) {
		final Index index = index(column);
		// Bit 0 of the operator's position says whether equal values are included, and the rest
		// gives the kind; for example, ">=" is at 3, so eq is true and kind is 1, which picks a
		// Big pointer. An unknown operator gives -1, whose kind -1 matches no branch, so p stays
		// null and the exception below is thrown.
		final int o = OPERATORS.indexOf(op);
		final boolean eq = (o & 1) == 1;
		final int kind = o >> 1;
		SearchPointer p = null;
		if (index instanceof Number32Index) {
			final Number32Index n = (Number32Index) index;
			// between (6) and like (7) share kind 3, so they are told apart by o itself; numeric
			// indexes have no like branch and give null.
			p = kind == 0 ? new Number32Eq(n, eq) : kind == 1 ? new Number32Big(n, eq)
					: kind == 2 ? new Number32Small(n, eq) : o == 6 ? new Number32Between(n) : null;
		} else if (index instanceof Number64Index) {
			final Number64Index n = (Number64Index) index;
			p = kind == 0 ? new Number64Eq(n, eq) : kind == 1 ? new Number64Big(n, eq)
					: kind == 2 ? new Number64Small(n, eq) : o == 6 ? new Number64Between(n) : null;
		} else if (index instanceof StringIndex) {
			final StringIndex n = (StringIndex) index;
			p = kind == 0 ? new StringEq(n, eq) : kind == 1 ? new StringBig(n, eq)
					: kind == 2 ? new StringSmall(n, eq) : o == 6 ? new StringBetween(n) : o == 7 ? new StringLike(n) : null;
		}
		// This also covers an index of any other type, since p is then never assigned.
		if (p == null) {
			throw new RimDbException("カラム[" + column + "]では条件[" + op + "]はサポートされていません");
		}
		parameter(p, value);
		return p;
	}

	// 条件値を設定(省略した場合はパラメータとして登録).
	private final void parameter(final Pointer p, final Object[] value) {
		// With no value, the pointer gets the next parameter number, starting at 0. One value goes
		// to the single-object overload, which lets a position pointer take an array or list. Two
		// or more values go to the varargs overload.
		if (value.length == 0) {
			p.setNo(parameterList.size());
			parameterList.add(p);
		} else if (value.length == 1) {
			p.parameter(value[0]);
		} else {
			p.parameter(value);
		}
	}
}
