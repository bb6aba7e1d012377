/*
 * Collects rows one at a time and turns them into a column-oriented TableImpl. Callers call next()
 * to open a row, fill it with the set methods, and repeat; getTable() then converts the buffered
 * Object[] rows into one typed array per column using the type codes. From those arrays it builds
 * unique ids, per-column indexes and an optional X/Y spatial index. The row buffer and position
 * are shared between the row-building calls and getTable(), which empties them so the same
 * instance can collect another batch.
 */
package org.seltanex.rimdb.table;

import java.lang.reflect.Array;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.index.Index;
import org.seltanex.rimdb.index.IndexUtil;
import org.seltanex.rimdb.index.bool.CreateBoolIndex;
import org.seltanex.rimdb.index.comparable.CreateComparableIndex;
import org.seltanex.rimdb.index.number32.CreateNumber32Index;
import org.seltanex.rimdb.index.number64.CreateNumber64Index;
import org.seltanex.rimdb.index.numberFloat.CreateNumberFloatIndex;
import org.seltanex.rimdb.index.position.CreatePositionIndex;
import org.seltanex.rimdb.index.position.PositionIndex;
import org.seltanex.rimdb.index.string.CreateStringIndex;
import org.seltanex.rimdb.table.array.BooleanArray;
import org.seltanex.rimdb.table.array.ColumnArray;
import org.seltanex.rimdb.table.array.DateArray;
import org.seltanex.rimdb.table.array.FloatArray;
import org.seltanex.rimdb.table.array.IntegerArray;
import org.seltanex.rimdb.table.array.LongArray;
import org.seltanex.rimdb.table.array.ObjectArray;
import org.seltanex.rimdb.table.array.StringArray;
import org.seltanex.rimdb.table.array.TimeArray;
import org.seltanex.rimdb.table.array.TimestampArray;
import org.seltanex.rimdb.table.array.UniqueId;
import org.seltanex.rimdb.util.ConvertUtil;
import org.seltanex.rimdb.util.OList;

/**
 * テーブル作成.
 */
public final class CreateTable {
	private final String name;
	/**
	 * Type code for each column: 1 Boolean, 2 Integer, 3 Long, 4 Double, 5 Date, 6 Time, 7
	 * Timestamp, 8 String, 9 Object.
	 */
	private final int[] types;
	private final String[] names;
	private final String[] uniqueNames;
	private final String[] indexNames;
	private final String[] ngramNames;
	private final String positionX;
	private final String positionY;
	private final int accuracy;
	/**
	 * Column names paired with their original column number, sorted so they can be looked up by
	 * name.
	 */
	private final ColumnName[] columnNames;
	/**
	 * Buffered rows, each an Object[] with one slot per column, in the order next() created them.
	 */
	private final OList<Object[]> list;
	private final int length;
	/**
	 * Index of the row the set methods write to; -1 means no row has been opened since
	 * construction or since the last getTable().
	 */
	private int position;

	/**
	 * コンストラクタ.
	 *
	 * @param name
	 *            テーブル名を設定します.
	 * @param names
	 *            カラム名を設定します.
	 * @param types
	 *            カラム定義内容を設定します.
	 * @param uniqueNames
	 *            ユニーク条件のカラム名を設定します.
	 * @param indexNames
	 *            インデックス条件のカラム名を設定します.
	 * @param ngramNames
	 *            ngramインデックス条件のカラム名を設定します.
	 * @param positionX
	 *            空間インデックスX条件のカラム名を設定します.
	 * @param positionY
	 *            空間インデックスY条件のカラム名を設定します.
	 * @param accuracy
	 *            空間インデックスの精度を設定します.
	 */
	public CreateTable(final String name, final String[] names, final int[] types, final String[] uniqueNames,
			final String[] indexNames, final String[] ngramNames, final String positionX, final String positionY,
			final int accuracy) {
		// The column count comes from types, so names must have at least as many entries or the
		// loop below fails.
		final int len = types.length;
		final ColumnName[] cc = new ColumnName[len];
		for (int i = 0; i < len; i++) {
			cc[i] = new ColumnName(names[i], i);
		}
		Arrays.sort(cc);
		if (ngramNames != null && ngramNames.length > 0) {
			// Sorts the caller's array in place; getTable() looks column names up in it with
			// IndexUtil.search.
			Arrays.sort(ngramNames);
		}
		this.name = name;
		this.names = names;
		this.types = types;
		this.uniqueNames = uniqueNames;
		this.indexNames = indexNames;
		this.ngramNames = ngramNames;
		// 座標情報が存在しない場合にはnullにする.
		if (positionX == null || positionY == null) {
			this.positionX = null;
			this.positionY = null;
			// If either coordinate name is missing, spatial indexing is switched off as a whole,
			// and -1 marks the accuracy as unused.
			this.accuracy = -1;
		} else {
			// 座標情報が存在する場合.
			this.positionX = positionX;
			this.positionY = positionY;
			// accuracyが0以下の場合は1とします.
			this.accuracy = accuracy <= 0 ? 1 : accuracy;
		}
		this.columnNames = cc;
		this.length = len;
		this.list = new OList<Object[]>();
		this.position = -1;
	}

	/**
	 * テーブル名を取得.
	 *
	 * @return String テーブル名が返されます.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * カラム数を取得.
	 *
	 * @return int カラム数が返されます.
	 */
	public final int length() {
		return length;
	}

	/**
	 * カラム名一覧を取得.
	 *
	 * @return String[] カラム名一覧が返されます.
	 */
	public final String[] getColumns() {
		return names;
	}

	/**
	 * 現在の処理位置をインクリメントします.
	 *
	 * 次の情報を設定を行いたい場合は、nextを行う必要があります.
	 */
	public final void next() {
		// Appends a row of nulls, so columns never set stay null; the first call moves position
		// from -1 to 0.
		list.add(new Object[length]);
		position++;
	}

	/**
	 * 現在の処理位置を取得.
	 *
	 * @return int 処理位置が返されます.
	 */
	public final int position() {
		return position;
	}

	/**
	 * 内容を設定.
	 *
	 * カラム毎に存在する情報を設定します.
	 *
	 * @param value
	 *            設定するカラム情報を設定します.
	 */
	public final void set(final Object... value) {
		final int len = value.length;
		// Copies value[0..n) into the current row starting at column 0; more values than columns
		// fails, and next() must have been called first.
		System.arraycopy(value, 0, list.get(position), 0, len);
	}

	/**
	 * 内容を設定.
	 *
	 * カラム順に保管している内容を設定します.
	 *
	 * @param no
	 *            保管先のカラム番号を設定します.
	 * @param value
	 *            設定内容を設定します.
	 */
	public final void set(final int no, final Object value) {
		list.get(position)[no] = value;
	}

	/**
	 * 内容を設定.
	 *
	 * カラム順に保管している内容を設定します. オプション条件: [カラムが存在しない場合は反映しません]
	 *
	 * @param name
	 *            保管先のカラム情報を設定します.
	 * @param value
	 *            設定内容を設定します.
	 */
	public final void set(final String name, final Object value) {
		// Unknown column names are ignored rather than rejected, so a misspelt name silently
		// leaves that cell null.
		int p = IndexUtil.search(columnNames, name);
		if (p != -1) {
			list.get(position)[p] = value;
		}
	}

	/**
	 * 設定結果をもとにテーブル作成.
	 *
	 * @return TableImpl テーブル出力がされます.
	 */
	@SuppressWarnings("unchecked")
	public final TableImpl getTable() {
		try {
			if (position == -1) {
				// No rows were buffered, so the table is created with no column arrays and a row
				// count of 0.
				return new TableImpl(new Columns(null, types, columnNames), null, null, name, 0);
			}

			// ColumnArrayの作成.
			final int len = list.size();
			final int[] typeList = types;
			final int columnLength = length;
			final Object[] columnList = new Object[columnLength];
			int i;
			for (i = 0; i < columnLength; i++) {
				// One typed array per column, sized to the row count; an unknown type code aborts
				// here before any data is copied.
				columnList[i] = createArray(typeList[i], len, i);
			}

			// データ取り出し.
			for (i = 0; i < len; i++) {
				final Object[] rows = list.get(i);
				for (int j = 0; j < columnLength; j++) {
					// Converts each cell to its column's Java type while transposing rows into
					// columns, e.g. cell (row 3, column 1) goes to columnList[1][3].
					setArray(columnList[j], typeList[j], i, rows[j]);
				}
			}

			// 作業領域をクリア.
			list.clear();
			// The buffer is emptied before the unique, index and spatial stages run, so if one of
			// them fails the buffered rows are already gone.
			position = -1;

			// テーブルを作成.
			ColumnArray[] arrays = new ColumnArray[columnLength];
			for (i = 0; i < columnLength; i++) {
				// Each typed array is wrapped in the matching ColumnArray subclass for its type
				// code.
				arrays[i] = createColumnArray(typeList[i], columnList[i]);
			}

			final Columns columnTable = new Columns(arrays, typeList, columnNames);

			// unique条件設定(int,longのみ).
			Uniques uniqueTable;
			if (uniqueNames != null && uniqueNames.length > 0) {
				// Only Integer (2) and Long (3) columns may be unique; any other type or an
				// unknown name throws.
				final int[] uniqueColumnNo = createColumnNoList(typeList, new int[] { 2, 3 }, names, uniqueNames);

				// Sorted so unique column numbers, and the UniqueId built for each, appear in
				// column order.
				Arrays.sort(uniqueColumnNo);
				final int uniqueLength = uniqueColumnNo.length;
				final UniqueId[] uniqueList = new UniqueId[uniqueLength];
				for (i = 0; i < uniqueLength; i++) {
					uniqueList[i] = createUniqueId(typeList[uniqueColumnNo[i]], columnList[uniqueColumnNo[i]]);
				}
				uniqueTable = new Uniques(uniqueColumnNo, uniqueList);
			} else {
				uniqueTable = null;
			}

			// index設定.
			int[] indexColumnNo;
			Index[] indexList;
			if (indexNames != null && indexNames.length > 0) {
				// A null target list means every column type may be indexed.
				indexColumnNo = createColumnNoList(typeList, null, names, indexNames);
				Arrays.sort(indexColumnNo);
				final int indexLength = indexColumnNo.length;
				indexList = new Index[indexLength];
				if (ngramNames != null && ngramNames.length > 0) {
					for (i = 0; i < indexLength; i++) {
						// The index is built in n-gram mode only when this column's name appears
						// in ngramNames.
						if (IndexUtil.search(ngramNames, names[indexColumnNo[i]]) != -1) {
							indexList[i] = createIndex(names[indexColumnNo[i]],
									typeList[indexColumnNo[i]], columnList[indexColumnNo[i]], true);
						} else {
							indexList[i] = createIndex(names[indexColumnNo[i]],
									typeList[indexColumnNo[i]], columnList[indexColumnNo[i]], false);
						}
					}
				} else {
					for (i = 0; i < indexLength; i++) {
						indexList[i] = createIndex(names[indexColumnNo[i]],
								typeList[indexColumnNo[i]], columnList[indexColumnNo[i]], false);
					}
				}
			} else {
				indexList = null;
				indexColumnNo = null;
			}

			// position設定(X,Yともにint型のみ).
			PositionIndex posIdx;
			int[] positionColumnNo;
			if (positionX != null && positionY != null) {
				final int s = getColumnNo(names, positionX);
				final int e = getColumnNo(names, positionY);
				// Both coordinate columns must exist and be Integer (type 2), because the spatial
				// index reads them as IntegerArray.
				if (s == -1 || e == -1) {
					throw new RimDbException(
							"空間インデックスのカラム名[x=" + positionX + ":" + s + "][y=" + positionY + ":" + e + "]は存在しません");
				} else if (columnTable.list[s].getType() != 2) {
					throw new RimDbException(
							"空間インデックスX条件[" + positionX + "]のカラムタイプはintではありません");
				} else if (columnTable.list[e].getType() != 2) {
					throw new RimDbException(
							"空間インデックスY条件[" + positionY + "]のカラムタイプはintではありません");
				}
				// Builds the spatial index from the X and Y integer columns at the accuracy fixed
				// in the constructor.
				final CreatePositionIndex n = new CreatePositionIndex(accuracy,
						(IntegerArray) columnTable.list[s], (IntegerArray) columnTable.list[e]);
				posIdx = n.create();
				positionColumnNo = new int[] { s, e };
			} else {
				posIdx = null;
				positionColumnNo = null;
			}
			// Bundles the column indexes and the spatial index; either side is null when it was
			// not configured.
			final Indexs indexTable = new Indexs(columnTable, indexColumnNo, indexList, positionColumnNo, posIdx);

			// テーブルを返却.
			return new TableImpl(columnTable, uniqueTable, indexTable, name, len);
		} catch (final Exception e) {
			// Every failure, including the RimDbExceptions thrown above, is rewrapped with the
			// table name.
			throw new RimDbException("テーブル[" + this.name + "]の作成に失敗しました", e);
		}
	}

	/**
	 * カラム名からカラム番号を取得.
	 *
	 * @param columnNames
	 *            カラム名一覧が設定されます.
	 * @param column
	 *            カラム名が設定されます.
	 * @return int 条件が一致したカラム番号が返されます.
	 */
	private static final int getColumnNo(final String[] columnNames, final String column) {
		// Linear scan returning the first column whose name equals column, or -1 if none does.
		final int len = columnNames.length;
		for (int i = 0; i < len; i++) {
			if (columnNames[i].equals(column)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * カラム名からカラム番号一覧を取得する.
	 *
	 * @param types
	 *            タイプ情報を設定します.
	 * @param target
	 *            ターゲット条件となるタイプ情報を設定します.
	 * @param columnNames
	 *            カラム情報を設定します.
	 * @param value
	 *            対象のカラム情報を設定します.
	 * @return int[] カラム番号一覧が返されます.
	 */
	private static final int[] createColumnNoList(final int[] types, final int[] target, final String[] columnNames,
			final String[] value) {
		final int len = value.length;
		final int allLen = columnNames.length;
		final int targetLen = (target != null ? target.length : 0);
		// Result holds one column number per requested name, in request order; duplicate names
		// give duplicate numbers.
		final int[] ret = new int[len];
		for (int i = 0; i < len; i++) {
			ret[i] = -1;
			final String n = value[i];
			int t;
			int j;
			for (j = 0; j < allLen; j++) {
				if (columnNames[j].equals(n)) {
					ret[i] = j;
					break;
				}
			}
			if (ret[i] == -1) {
				throw new RimDbException("指定条件のカラム名[" + n + "]は存在しません");
			} else if (target != null) {
				t = types[ret[i]];
				// t is overwritten with -1 when the column's type is in target, so a non-negative
				// t afterwards means a disallowed type. Example: target {2,3} and a type 4 column
				// leaves t = 4 and throws.
				for (j = 0; j < targetLen; j++) {
					if (t == target[j]) {
						t = -1;
					}
				}
				if (t != -1) {
					throw new RimDbException("指定条件のカラムタイプ[" + t + "]は許可されていません");
				}
			}
		}
		return ret;
	}

	/**
	 * 内部列を作成.
	 *
	 * @param type
	 *            カラムタイプを設定します.
	 * @param len
	 *            内部の列数を設定します.
	 * @param no
	 *            現在の処理位置を設定します.
	 * @return Object 内部列が返されます.
	 */
	private static final Object createArray(final int type, final int len, final int no) {
		switch (type) {
			case 1:
				return new Boolean[len];
			case 2:
				return new Integer[len];
			case 3:
				return new Long[len];
			case 4:
				return new Double[len];
			case 5:
				return new java.sql.Date[len];
			case 6:
				return new java.sql.Time[len];
			case 7:
				return new java.sql.Timestamp[len];
			case 8:
				return new String[len];
			case 9:
				return new Object[len];
		}
		// The column number in the message identifies which entry of types was invalid.
		throw new RimDbException("型[" + type + "]が不明です(" + no + ")");
	}

	/**
	 * 内部列設定.
	 *
	 * @param out
	 *            内部列を設定します.
	 * @param type
	 *            型情報を設定します.
	 * @param no
	 *            行位置を設定します.
	 * @param v
	 *            設定情報を設定します.
	 */
	private static final void setArray(final Object out, final int type, final int no, final Object v) {
		// Each ConvertUtil call turns the raw cell into the column's type; Object columns (9) keep
		// the value unchanged.
		switch (type) {
			case 1:
				((Boolean[]) out)[no] = ConvertUtil.convertBool(v);
				break;
			case 2:
				((Integer[]) out)[no] = ConvertUtil.convertInt(v);
				break;
			case 3:
				((Long[]) out)[no] = ConvertUtil.convertLong(v);
				break;
			case 4:
				((Double[]) out)[no] = ConvertUtil.convertDouble(v);
				break;
			case 5:
				((java.sql.Date[]) out)[no] = ConvertUtil.convertSqlDate(v);
				break;
			case 6:
				((java.sql.Time[]) out)[no] = ConvertUtil.convertSqlTime(v);
				break;
			case 7:
				((java.sql.Timestamp[]) out)[no] = ConvertUtil.convertSqlTimestamp(v);
				break;
			case 8:
				((String[]) out)[no] = ConvertUtil.convertString(v);
				break;
			case 9:
				((Object[]) out)[no] = v;
				break;
		}
	}

	/**
	 * カラム情報からカラム列を作成.
	 *
	 * @param type
	 *            型情報を設定します.
	 * @param v
	 *            設定する内容を設定します.
	 * @return ColumnArray 対象のカラム列が返されます.
	 */
	private static final ColumnArray createColumnArray(final int type, final Object v) {
		switch (type) {
			case 1:
				return new BooleanArray((Boolean[]) v);
			case 2:
				return new IntegerArray((Integer[]) v);
			case 3:
				return new LongArray((Long[]) v);
			case 4:
				return new FloatArray((Double[]) v);
			case 5:
				return new DateArray((java.sql.Date[]) v);
			case 6:
				return new TimeArray((java.sql.Time[]) v);
			case 7:
				return new TimestampArray((java.sql.Timestamp[]) v);
			case 8:
				return new StringArray((String[]) v);
			case 9:
				return new ObjectArray((Object[]) v);
		}
		// Type codes reaching here have already been accepted by createArray, so each of the nine
		// cases is covered.
		return null;
	}

	/**
	 * ユニークIDを作成.
	 *
	 * @param type
	 *            タイプ.
	 * @param value
	 *            ユニーク条件のカラム内容を設定.
	 * @return UniqueId 対象のuniqueIdが返されます.
	 */
	private static final UniqueId createUniqueId(final int type, final Object value) {
		switch (type) {
			case 2:
				return new UniqueId((Integer[]) value);
			case 3:
				return new UniqueId((Long[]) value);
		}
		// createColumnNoList has already restricted unique columns to types 2 and 3.
		throw new RimDbException("ユニーク条件は[int,long]以外のカラムは適応できません");
	}

	/**
	 * インデックスの作成.
	 *
	 * @param column
	 *            カラム名を設定します.
	 * @param type
	 *            カラムタイプを設定します.
	 * @param value
	 *            カラムの内容を設定します.
	 * @param ngram
	 *            ngram条件を設定します.
	 * @return Index 対象のインデックス情報が返されます.
	 */
	private static final Index createIndex(final String column, final int type, final Object value,
			final boolean ngram) {
		try {
			switch (type) {
				case 1: {
					final CreateBoolIndex n = new CreateBoolIndex();
					n.addArray((Boolean[]) value);
					n.setNGram(ngram);
					return n.create();
				}
				case 2: {
					final CreateNumber32Index n = new CreateNumber32Index();
					n.addArray((Integer[]) value);
					n.setNGram(ngram);
					return n.create();
				}
				case 3: {
					final CreateNumber64Index n = new CreateNumber64Index();
					n.addArray((Long[]) value);
					n.setNGram(ngram);
					return n.create();
				}
				case 4: {
					final CreateNumberFloatIndex n = new CreateNumberFloatIndex();
					n.addArray((Double[]) value);
					n.setNGram(ngram);
					return n.create();
				}
				case 5: {
					final CreateNumber64Index n = new CreateNumber64Index();
					final Date[] d = (Date[]) value;
					final int len = d.length;
					for (int i = 0; i < len; i++) {
						// Dates are indexed by their millisecond value in a 64-bit index; null
						// cells stay null.
						n.add(d[i] == null ? null : d[i].getTime());
					}
					n.setNGram(ngram);
					return n.create();
				}
				case 6: {
					final CreateNumber32Index n = new CreateNumber32Index();
					final Time[] t = (Time[]) value;
					final int len = t.length;
					for (int i = 0; i < len; i++) {
						// Times are narrowed to int millisecond values for a 32-bit index; e.g.
						// 12:00 UTC on the epoch day is 43,200,000 ms, which fits, while values
						// beyond about 24.8 days of milliseconds wrap.
						n.add(t[i] == null ? null : (int) t[i].getTime());
					}
					n.setNGram(ngram);
					return n.create();
				}
				case 7: {
					final CreateNumber64Index n = new CreateNumber64Index();
					final Timestamp[] t = (Timestamp[]) value;
					final int len = t.length;
					for (int i = 0; i < len; i++) {
						n.add(t[i] == null ? null : t[i].getTime());
					}
					n.setNGram(ngram);
					return n.create();
				}
				case 8: {
					final CreateStringIndex n = new CreateStringIndex();
					n.addArray((String[]) value);
					n.setNGram(ngram);
					return n.create();
				}
				case 9: {
					final CreateComparableIndex n = new CreateComparableIndex();
					final int len = Array.getLength(value);
					for (int i = 0; i < len; i++) {
						// Every element of an Object column must be Comparable; any other value
						// fails the cast and the failure is rewrapped below with the column name.
						n.add((Comparable) Array.get(value, i));
					}
					n.setNGram(ngram);
					return n.create();
				}
			}
		} catch (final Exception e) {
			throw new RimDbException("カラム[" + column + "]のインデックス作成に失敗しました", e);
		}
		// Reached only for an unknown type code.
		return null;
	}

}
