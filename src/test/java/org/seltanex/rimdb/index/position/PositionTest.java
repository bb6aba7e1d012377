/*
 * Checks distance searches around the origin against a brute-force scan of 200 random points for
 * several accuracy values. table fills x, y and k from a Random seeded with the accuracy, so each
 * run repeats exactly. The tests compare the ids found with rows within squared distance 25 or 64,
 * alone and combined with conditions on k, and check the ordering by distance.
 */
package org.seltanex.rimdb.index.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.seltanex.rimdb.Rows;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.search.CreateSearch;
import org.seltanex.rimdb.table.CreateTable;

public class PositionTest {
	private static final int N = 200;
	private final int[] x = new int[N];
	private final int[] y = new int[N];
	private final int[] k = new int[N];

	// (0, 0)からの距離の2乗.
	private long d2(final int i) {
		// Squares are taken in long and squared distances are compared to avoid square roots; (3,
		// -4) gives 25, radius 5 squared.
		return (long) x[i] * x[i] + (long) y[i] * y[i];
	}

	private void table(final int accuracy) {
		final Random r = new Random(accuracy);
		final CreateTable c = new CreateTable("pos", new String[] { "id", "x", "y", "k" }, new int[] { 2, 2, 2, 2 },
				null, new String[] { "k" }, null, "x", "y", accuracy);
		// Coordinates range from -20 to 20, and row 0 sits exactly on the radius-5 boundary, so
		// inclusion of boundary points is tested.
		for (int i = 0; i < N; i++) {
			// 先頭の行は距離5の境界上.
			x[i] = i == 0 ? 3 : r.nextInt(41) - 20;
			y[i] = i == 0 ? -4 : r.nextInt(41) - 20;
			k[i] = r.nextInt(3);
			c.next();
			c.set(i, x[i], y[i], k[i]);
		}
		TableFactory.getInstance().put(c.getTable());
	}

	private static List<Integer> found(final CreateSearch s) {
		final List<Integer> ret = Rows.ids(s.create().execute());
		ret.sort(null);
		return ret;
	}

	@Test(timeout = 10000)
	public void rowsNearPointMatchScan() {
		// Each pass builds a new table under the same name, with the accuracy passed as the last
		// CreateTable argument.
		for (final int accuracy : new int[] { 0, 1, 4, 100 }) {
			table(accuracy);
			final IntPredicate near = i -> d2(i) <= 25;
			assertTrue(near.test(0));
			assertEquals(Rows.scan(N, near), found(new CreateSearch("pos").position(0, 0, 5)));
			assertEquals(Rows.scan(N, i -> k[i] == 1 && near.test(i)),
					found(new CreateSearch("pos").and("k", "=", 1).position(0, 0, 5)));
			assertEquals(Rows.scan(N, i -> k[i] == 1 || near.test(i)),
					found(new CreateSearch("pos").and("k", "=", 1).orPosition(0, 0, 5)));
			assertEquals(Rows.scan(N, i -> k[i] != 1 && near.test(i)),
					found(new CreateSearch("pos").position(0, 0, 5).and("k", "!=", 1)));
			// A huge radius must return every row; the 10000 ms timeout fails a search that does
			// not finish.
			assertEquals(Rows.scan(N, i -> true), found(new CreateSearch("pos").position(0, 0, 1000000000)));
		}
	}

	@Test
	public void sortByDistance() {
		table(3);
		for (final boolean desc : new boolean[] { false, true }) {
			final List<Integer> got = Rows.ids(new CreateSearch("pos").position(0, 0, 8).sortPosition(desc).create()
					.execute());
			assertEquals(Rows.scan(N, i -> d2(i) <= 64).size(), got.size());
			for (int i = 1; i < got.size(); i++) {
				final long c = d2(got.get(i - 1)) - d2(got.get(i));
				assertTrue(desc ? c >= 0 : c <= 0);
			}
			final List<Integer> two = Rows.ids(new CreateSearch("pos").position(0, 0, 8).sort("k", false)
					.sortPosition(desc).create().execute());
			for (int i = 1; i < two.size(); i++) {
				final int a = two.get(i - 1);
				final int b = two.get(i);
				// With k as the first sort key, distance order is only required among rows with
				// equal k.
				assertTrue(k[a] < k[b] || k[a] == k[b] && (desc ? d2(a) >= d2(b) : d2(a) <= d2(b)));
			}
		}
		final int first = (Integer) new CreateSearch("pos").position(0, 0, 8).sortPosition(false).create().first()
				.get("id");
		assertEquals(d2(Rows.ids(new CreateSearch("pos").position(0, 0, 8).sortPosition(false).create().execute())
				.get(0)), d2(first));
	}
}
