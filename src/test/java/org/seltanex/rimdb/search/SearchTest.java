/*
 * Exercises searches on a ten-row shop table and an empty none table that share one schema. tables
 * registers both once. The tests compare and/or combinations with scans of CAT, PRICE and STOCK,
 * walk a SearchResult's cursor and pages, bind parameters by position, run copies with their own
 * parameters, and check that bad columns, operators or tables raise RimDbException.
 */
package org.seltanex.rimdb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.Rows;
import org.seltanex.rimdb.Search;
import org.seltanex.rimdb.SearchResult;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.table.CreateTable;

public class SearchTest {
	private static final String[] CAT = { "food", "toy", "food", "book", "toy", "food", "book", "food", "toy", "book" };
	private static final int[] PRICE = { 120, 800, 450, 300, 50, 300, 980, 70, 640, 210 };
	private static final long[] STOCK = { 3, 10, 0, 7, 2, 12, 1, 9, 4, 6 };
	private static final int N = CAT.length;

	@BeforeClass
	public static void tables() {
		final String[] names = { "id", "cat", "price", "stock", "memo" };
		final int[] types = { 2, 8, 2, 3, 8 };
		final String[] index = { "id", "cat", "price", "stock" };
		// memo is the only column left out of index, and the memo failures in buildErrors depend
		// on that.
		final CreateTable c = new CreateTable("shop", names, types, null, index, null, null, null, 0);
		for (int i = 0; i < N; i++) {
			c.next();
			c.set(i, CAT[i], PRICE[i], STOCK[i]);
		}
		TableFactory.getInstance().put(c.getTable());
		TableFactory.getInstance().put(new CreateTable("none", names, types, null, index, null, null, null, 0)
				.getTable());
	}

	private static List<Integer> found(final Search s) {
		final List<Integer> ret = Rows.ids(s.execute());
		ret.sort(null);
		return ret;
	}

	@Test
	public void combineConditions() {
		final IntPredicate a = i -> CAT[i].equals("food");
		final IntPredicate b = i -> PRICE[i] >= 300;
		final IntPredicate c = i -> STOCK[i] < 5;
		final Object[] bc = { "price", ">=", 300 };
		final Object[] cc = { "stock", "<", 5L };
		final CreateSearch food = new CreateSearch("shop").and("cat", "=", "food");
		assertEquals(Rows.scan(N, a.and(b)), found(new CreateSearch("shop").and("cat", "=", "food").and("price", ">=", 300)
				.create()));
		assertEquals(Rows.scan(N, a.or(b)), found(new CreateSearch("shop").and("cat", "=", "food").or("price", ">=",
				300).create()));
		// andList(true, ...) ORs its conditions and ANDs the group to the search, as
		// a.and(b.or(c)) shows; orList(false, ...) gives the mirror form.
		assertEquals(Rows.scan(N, a.and(b.or(c))), found(food.andList(true, bc, cc).create()));
		assertEquals(Rows.scan(N, a.or(b.and(c))), found(new CreateSearch("shop").and("cat", "=", "food")
				.orList(false, bc, cc).create()));
		assertEquals(0, new CreateSearch("shop").and("cat", "=", "food").and("price", ">", 5000).and("stock", ">", 0L)
				.create().count());
		assertEquals(0, new CreateSearch("shop").and("price", "<", 0).andList(true, bc, cc).create().count());
	}

	@Test
	public void runSearch() {
		final Search s = new CreateSearch("shop").and("price", ">=", 100).sort("price", true).create();
		final List<Integer> all = Rows.ids(s.execute());
		// Prices of 100 or more, descending: 980 (id 6), 800, 640, 450, then 300 for ids 3 and 5,
		// then 210 and 120.
		assertEquals(Arrays.asList(6, 1, 8, 2, 3, 5, 9, 0), all);
		assertEquals(8, s.count());
		assertEquals(6, s.first().get("id"));
		// execute(2, 3) gives three rows starting at position 2, namely ids 8, 2 and 3; negative
		// arguments return every row and a start past the end returns none.
		assertEquals(all.subList(2, 5), Rows.ids(s.execute(2, 3)));
		assertEquals(all, Rows.ids(s.execute(-1, -1)));
		assertEquals(Arrays.asList(), Rows.ids(s.execute(100, 2)));
		final SearchResult r = s.execute(1, 4);
		assertEquals(Arrays.asList(4, 8), Arrays.asList(r.getLength(), r.getMax()));
		assertEquals(1, r.next().get("id"));
		assertEquals(8, r.get().get("id"));
		assertEquals(2, r.getRow());
		assertEquals(2, r.setRow(3).get().get("id"));
		assertEquals(3, r.last().get().get("id"));
		// setRow(99) still lets next return the last id of the page, 3, after which hasNext is
		// false.
		assertEquals(3, r.setRow(99).next().get("id"));
		assertFalse(r.hasNext());
		assertEquals(1, r.first().next().get("id"));
		// 条件無しは全行、ソート指定時は並べ替え.
		assertEquals(Rows.scan(N, i -> true), Rows.ids(new CreateSearch("shop").create().execute()));
		// Ascending price, first three: 50 (id 4), 70 (id 7), 120 (id 0).
		assertEquals(Arrays.asList(4, 7, 0), Rows.ids(new CreateSearch("shop").sort("price", false).create()
				.execute(0, 3)));
		assertEquals(N, new CreateSearch("shop").create().count());
		// 空のテーブル.
		final Search none = new CreateSearch("none").and("cat", "=", "food").sort("price", false).create();
		assertEquals(0, none.count());
		assertNull(none.first());
		assertFalse(none.execute().hasNext());
		assertEquals(0, none.execute(0, 5).getMax());
		assertNull(new CreateSearch("none").and("price", "between").create().setParameter(0, 1, 2).first());
	}

	@Test
	public void parameters() {
		// Conditions given without values become positional parameters, two here; between takes
		// both bounds as one parameter, and setParameter(1, 400, 100) shows the bounds may come
		// high-first.
		final Search s = new CreateSearch("shop").and("cat", "=").and("price", "between").create();
		assertEquals(2, s.getParameterSize());
		assertEquals(Rows.scan(N, i -> CAT[i].equals("food") && PRICE[i] >= 100 && PRICE[i] <= 400),
				found(s.setParameter(0, "food").setParameter(1, 400, 100)));
		// setParameters takes a List of parameter values, and a nested List carries the between
		// bounds.
		assertEquals(Rows.scan(N, i -> CAT[i].equals("toy")), found(s.setParameters(Arrays.asList("toy", Arrays
				.asList(0, 1000)))));
		s.setParameters("book", new Object[] { 0, 250 });
		// count(false) keeps the bound parameters and count() clears them, so the next count()
		// throws; only id 9 is a book priced 0 to 250.
		assertEquals(1, s.count(false));
		assertEquals(1, s.count());
		try {
			s.count();
			fail("パラメータはクリアされる");
		} catch (final RimDbException e) {
			// パラメータ未設定.
		}
		try {
			s.setParameter(2, 1);
			fail();
		} catch (final RimDbException e) {
			// 範囲外.
		}
	}

	@Test
	public void copyRunsWithOwnParameters() {
		final SearchImpl s = new CreateSearch("shop").and("stock", ">=", 2L).andList(true, new Object[] { "cat", "=" },
				new Object[] { "price", "<" }).create();
		// The copy is made before binding so that s and c can hold different parameters; for c,
		// price < 100 matches the prices 50 and 70.
		final SearchImpl c = s.copy();
		s.setParameters("food", 0);
		c.setParameters("toy", 100);
		assertEquals(Rows.scan(N, i -> STOCK[i] >= 2 && (CAT[i].equals("food") || PRICE[i] < 0)), found(s));
		assertEquals(Rows.scan(N, i -> STOCK[i] >= 2 && (CAT[i].equals("toy") || PRICE[i] < 100)), found(c));
		final SearchImpl one = new CreateSearch("shop").and("cat", "=").create();
		final SearchImpl two = one.copy();
		assertEquals(Rows.scan(N, i -> CAT[i].equals("book")), found(two.setParameter(0, "book")));
		assertEquals(Rows.scan(N, i -> CAT[i].equals("toy")), found(one.setParameter(0, "toy")));
	}

	@Test
	public void buildErrors() {
		// Each case must throw: an unknown column, memo (which is not in index) as a condition and
		// as a sort key, an unknown operator, position searches on shop (created without the
		// coordinate column names PositionTest passes), and an unknown table.
		final Runnable[] list = { () -> new CreateSearch("shop").and("nothing", "=", 1),
				() -> new CreateSearch("shop").and("memo", "=", "a"),
				() -> new CreateSearch("shop").sort("memo", false),
				() -> new CreateSearch("shop").and("price", "~", 1),
				() -> new CreateSearch("shop").sortPosition(false).create(),
				() -> new CreateSearch("shop").position(0, 0, 1), () -> new CreateSearch("nothing") };
		for (int i = 0; i < list.length; i++) {
			try {
				list[i].run();
				fail("" + i);
			} catch (final RimDbException e) {
				assertTrue(e.getMessage().length() > 0);
			}
		}
	}
}
