/*
 * Checks string comparison and like searches against scans of DATA on columns s and g, which hold
 * the same strings; g is also named in the sixth CreateTable argument. It also calls
 * NGram.equalsPosition directly on a two-entry index, and confirms that like on an int column
 * fails both when the condition is built and on the index itself.
 */
package org.seltanex.rimdb.index.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.Rows;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.search.CreateSearch;
import org.seltanex.rimdb.table.CreateTable;
import org.seltanex.rimdb.util.NArray;

public class StringTest {
	/**
	 * The data has a duplicate (abc twice), chains of prefixes (ab, abc, abcd, abcde) and
	 * scattered letters (xaxbxc) to stress pattern matching.
	 */
	private static final String[] DATA = { "abc", "abyz", "abQQyz", "abXyz", "xabc", "aaabc", "abcde", "bcd",
			"ab", "a c e", "bbd", "abcd", "zab", "ac", "abc",
			"aaaab", "aabbbc", "xaxbxc", "ddbddd" };

	@BeforeClass
	public static void table() {
		// sはngram無し、gはngram有りのインデックス.
		final CreateTable c = new CreateTable("str", new String[] { "id", "s", "g" }, new int[] { 2, 8, 8 }, null,
				new String[] { "s", "g", "id" }, new String[] { "g" }, null, null, 0);
		for (int i = 0; i < DATA.length; i++) {
			c.next();
			c.set(i, DATA[i], DATA[i]);
		}
		TableFactory.getInstance().put(c.getTable());
	}

	private static List<Integer> found(final String column, final String op, final Object... value) {
		final List<Integer> ret = Rows.ids(new CreateSearch("str").and(column, op, value).create().execute());
		ret.sort(null);
		return ret;
	}

	@Test
	public void conditionsMatchScan() {
		for (final String key : new String[] { "a", "abc", "abd", "zz" }) {
			for (final String op : new String[] { "=", "!=", ">", ">=", "<", "<=" }) {
				assertEquals(op + key, Rows.scan(DATA.length, i -> {
					final int c = DATA[i].compareTo(key);
					return op.equals("=") ? c == 0 : op.equals("!=") ? c != 0 : op.equals(">") ? c > 0
							: op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c <= 0;
				}), found("s", op, key));
			}
		}
		// Bounds are given high-first; uppercase sorts before lowercase, so abQQyz and abXyz fall
		// between "ab" and "abd" while abyz does not.
		assertEquals(Rows.scan(DATA.length, i -> DATA[i].compareTo("ab") >= 0 && DATA[i].compareTo("abd") <= 0),
				found("s", "between", "abd", "ab"));
		// "abcz" sorts above "abcdf", so the range is abcdf to abcz, and no data lies in it.
		assertEquals(Arrays.asList(), found("s", "between", "abcz", "abcdf"));
	}

	@Test
	public void likeMatchesSqlWithAndWithoutNGram() {
		for (final String p : new String[] { "ab%", "%yz", "%cd%", "a_c", "_bc", "ab_", "a%z", "a%c%e", "%b_d",
				"ab%yz", "%aa_c%", "%ab_", "_b%", "%a_a_", "%a_b_c%", "%a_b_c", "%d__d_" }) {
			// The patterns hold no regex metacharacters other than % and _, so this swap gives an
			// equivalent regex, and matches requires the whole string to match, as LIKE does.
			final String regex = p.replace("%", ".*").replace("_", ".");
			final List<Integer> expect = Rows.scan(DATA.length, i -> DATA[i].matches(regex));
			assertEquals(p, expect, found("s", "like", p));
			assertEquals(p, expect, found("g", "like", p));
		}
		// 前の条件無し: addOffより前にも同じ文字がある行.
		final Object ngram = NGram.createIndex(new IString[] { new IString("aa"), new IString("aab") });
		assertEquals(2, NGram.equalsPosition(false, null, ngram, new IString("a"), 1, null).length());
		assertEquals(1, NGram.equalsPosition(true, null, ngram, new IString("a"), 1, null).length());
		assertEquals(1, NGram.equalsPosition(false, null, ngram, new IString("ab"), 1, null).length());
		assertEquals(1, NGram.equalsPosition(true, null, ngram, new IString("ab"), 1, null).length());
	}

	@Test
	public void likeOnNonStringColumnFails() {
		try {
			// The condition must be rejected while it is built, before create is called.
			new CreateSearch("str").and("id", "like", "1%");
			fail();
		} catch (final RimDbException e) {
			// 条件作成時.
		}
		// Calls like on the index of the id column directly, reaching it through
		// TableImpl.getIndexs.
		try {
			((org.seltanex.rimdb.table.TableImpl) TableFactory.getInstance().get("str")).getIndexs().getIndex("id")
					.like(new NArray(1), "1%");
			fail();
		} catch (final RimDbException e) {
			// Number32Index.like.
		}
	}
}
