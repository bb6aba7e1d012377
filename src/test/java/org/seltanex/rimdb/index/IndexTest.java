/*
 * Checks search results on indexed columns against brute-force scans of the same data. Each test
 * builds a table, registers it with TableFactory, then compares the sorted ids a CreateSearch
 * returns with the row numbers Rows.scan selects. Each row's id equals its row number, so the two
 * lists compare directly. Integer, Long, Date, Time and Timestamp comparisons, between ranges and
 * multi-key sorts with nulls are covered.
 */
package org.seltanex.rimdb.index;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.seltanex.rimdb.Rows;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.search.CreateSearch;
import org.seltanex.rimdb.table.CreateTable;

public class IndexTest {
	private static final String[] OPS = { "=", "!=", ">", ">=", "<", "<=" };

	// 条件式の判定(cは値と条件値の比較結果).
	private static boolean match(final String op, final int c) {
		// Maps a compareTo result to an operator; any string other than the first five falls
		// through to <=.
		return op.equals("=") ? c == 0 : op.equals("!=") ? c != 0 : op.equals(">") ? c > 0
				: op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c <= 0;
	}

	private static List<Integer> found(final String table, final String column, final String op,
			final Object... value) {
		final List<Integer> ret = Rows.ids(new CreateSearch(table).and(column, op, value).create().execute());
		// Sorting makes the check independent of the order in which rows come back.
		ret.sort(null);
		return ret;
	}

	@Test
	public void intAndLongConditionsMatchScan() {
		final int[] data = { 5, 3, 9, 3, -2, 7, 5, 5, 0, 12 };
		final CreateTable c = new CreateTable("n", new String[] { "id", "v", "l" }, new int[] { 2, 2, 3 }, null,
				new String[] { "v", "l" }, null, null, null, 0);
		for (int i = 0; i < data.length; i++) {
			c.next();
			// Values follow the column order id, v, l, and l holds v times 10^10 so Long values
			// exceed the int range; 5 gives 50000000000.
			c.set(i, data[i], data[i] * 10000000000L);
		}
		TableFactory.getInstance().put(c.getTable());
		// Keys include values absent from the data (-5, 4, 20) and the extremes -2 and 12, so
		// bounds on both sides are exercised.
		for (final int key : new int[] { -5, -2, 3, 4, 5, 12, 20 }) {
			for (final String op : OPS) {
				final List<Integer> expect = Rows.scan(data.length, i -> match(op, Integer.compare(data[i], key)));
				assertEquals(op + key, expect, found("n", "v", op, key));
				assertEquals(op + key, expect, found("n", "l", op, key * 10000000000L));
			}
		}
		// The reversed pair {7, 3} must match the same rows as {3, 7}, and ranges outside the data
		// such as {13, 20} or {-9, -5} must give nothing.
		for (final int[] r : new int[][] { { 3, 7 }, { 7, 3 }, { 10, 11 }, { -9, -5 }, { 13, 20 }, { -10, 100 } }) {
			final int lo = Math.min(r[0], r[1]);
			final int hi = Math.max(r[0], r[1]);
			final List<Integer> expect = Rows.scan(data.length, i -> data[i] >= lo && data[i] <= hi);
			assertEquals(Arrays.toString(r), expect, found("n", "v", "between", r[0], r[1]));
			assertEquals(Arrays.toString(r), expect, found("n", "l", "between", r[0] * 10000000000L, r[1] * 10000000000L));
		}
	}

	@Test
	public void dateTimeConditionsMatchScan() {
		final String[] days = { "2020-01-03", "2019-12-31", "2020-01-03", "2020-02-01" };
		final String[] times = { "10:00:00", "08:30:00", "23:59:59", "10:00:00" };
		final CreateTable c = new CreateTable("dt", new String[] { "id", "d", "t", "ts" }, new int[] { 2, 5, 6, 7 },
				null, new String[] { "d", "t", "ts" }, null, null, null, 0);
		for (int i = 0; i < days.length; i++) {
			c.next();
			// The Timestamp column gets the date and time joined by a space, for example
			// "2020-01-03 10:00:00" for row 0.
			c.set(i, days[i], times[i], days[i] + " " + times[i]);
		}
		TableFactory.getInstance().put(c.getTable());
		for (final String op : OPS) {
			final Date d = Date.valueOf("2020-01-03");
			final Time t = Time.valueOf("10:00:00");
			final Timestamp ts = Timestamp.valueOf("2020-01-03 10:00:00");
			assertEquals(op, Rows.scan(days.length, i -> match(op, Date.valueOf(days[i]).compareTo(d))),
					found("dt", "d", op, d));
			assertEquals(op, Rows.scan(days.length, i -> match(op, Time.valueOf(times[i]).compareTo(t))),
					found("dt", "t", op, t));
			assertEquals(op, Rows.scan(days.length,
					i -> match(op, Timestamp.valueOf(days[i] + " " + times[i]).compareTo(ts))), found("dt", "ts", op, ts));
		}
		// Bounds are given high-first; 2020-01-01 to 2020-02-01 includes rows 0, 2 and 3 and
		// excludes 2019-12-31.
		assertEquals(Arrays.asList(0, 2, 3), found("dt", "d", "between", Date.valueOf("2020-02-01"), Date.valueOf("2020-01-01")));
	}

	@Test
	public void sortKeepsNullRows() {
		// The columns have nulls and ties in different rows, so later sort keys must decide the
		// order of rows that tie on earlier ones.
		final Integer[] v = { 3, null, 1, 3, null, 2 };
		final Boolean[] b = { true, false, null, true, false, true };
		final Double[] f = { 1.5, null, 0.5, 1.5, 2.5, 0.5 };
		final String[] o = { "b", "a", "c", "a", null, "c" };
		final CreateTable c = new CreateTable("sort", new String[] { "id", "v", "b", "f", "o" },
				new int[] { 2, 2, 1, 4, 9 }, null, new String[] { "v", "b", "f", "o" }, null, null, null, 0);
		for (int i = 0; i < v.length; i++) {
			c.next();
			c.set(i, v[i], b[i], f[i], o[i]);
		}
		TableFactory.getInstance().put(c.getTable());
		// Expected orders put nulls first for ascending keys, and reversed() moves them last for
		// descending keys.
		final Comparator<Integer> byV = Comparator.comparing(i -> v[i], Comparator.nullsFirst(Comparator.naturalOrder()));
		final Comparator<Integer> byB = Comparator.comparing(i -> b[i], Comparator.nullsFirst(Comparator.naturalOrder()));
		final Comparator<Integer> byF = Comparator.comparing(i -> f[i], Comparator.nullsFirst(Comparator.naturalOrder()));
		final Comparator<Integer> byO = Comparator.comparing(i -> o[i], Comparator.nullsFirst(Comparator.naturalOrder()));
		final IntPredicate all = i -> true;
		assertSorted(new CreateSearch("sort").sort("v", false), byV, all);
		assertSorted(new CreateSearch("sort").sort("v", true), byV.reversed(), all);
		assertSorted(new CreateSearch("sort").sort("b", true).sort("f", false).sort("o", true),
				byB.reversed().thenComparing(byF).thenComparing(byO.reversed()), all);
		assertSorted(new CreateSearch("sort").and("v", "!=", 2).sort("f", true).sort("v", false),
				byF.reversed().thenComparing(byV), i -> v[i] != null && v[i] != 2);
	}

	// 検索結果が並び順どおりで、対象行が全て含まれることを確認.
	private static void assertSorted(final CreateSearch s, final Comparator<Integer> order, final IntPredicate rows) {
		final List<Integer> got = Rows.ids(s.create().execute());
		final List<Integer> expect = new ArrayList<Integer>(Rows.scan(6, rows));
		expect.sort(order);
		assertEquals(expect.size(), got.size());
		for (int i = 0; i < got.size(); i++) {
			// Rows are compared with the comparator rather than by id, so rows that tie on every
			// key may come back in any order.
			assertEquals(got.toString(), 0, order.compare(expect.get(i), got.get(i)));
		}
		// first() must return a row that ranks equal to the first expected row; every call here
		// matches at least one row, so expect is not empty.
		assertEquals(0, order.compare(expect.get(0), (Integer) s.create().first().get("id")));
	}
}
