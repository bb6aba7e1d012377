/*
 * Exercises building in-memory tables, either row by row through CreateTable or from CSV files
 * through CsvTable. The tests check value conversion by type code, lookups on unique columns,
 * index and n-gram creation, and rejection of bad definitions. Shared helpers build one fixed
 * three-column definition and write temporary files in a chosen charset. The TemporaryFolder rule
 * removes those files after each test.
 */
package org.seltanex.rimdb.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.seltanex.rimdb.RimDbException;
import org.seltanex.rimdb.Row;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.index.string.StringIndex;

public class TableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Defines columns id, name and price with type codes 2, 8 and 3, which read back as Integer,
	 * String and Long; id is unique and price is indexed.
	 */
	private static CreateTable items(final String name) {
		return new CreateTable(name, new String[] { "id", "name", "price" }, new int[] { 2, 8, 3 },
				new String[] { "id" }, new String[] { "price" }, null, null, null, 0);
	}

	/**
	 * Encodes the text with the named charset, so the loader reads it correctly only when it
	 * decodes with that same charset.
	 */
	private File file(final String charset, final String text) throws Exception {
		final File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes(Charset.forName(charset)));
		return f;
	}

	/**
	 * The definition is set before create(), which loads the CSV rows into it.
	 */
	private static TableImpl load(final CsvTable csv, final String name) {
		csv.setCreateTable(items(name));
		return csv.create();
	}

	@Test
	public void defineInCodeConvertsValues() {
		// Type codes 1 to 9 map to boolean, int, long, double, Date, Time, Timestamp, String and
		// an object stored as given, as the assertions below check.
		final CreateTable c = new CreateTable("types", new String[] { "b", "i", "l", "f", "d", "t", "ts", "s", "o" },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, new String[] { "i" }, new String[] { "i", "s", "d" },
				new String[] { "s" }, null, null, 0);
		final int[] o = { 1 };
		c.next();
		c.set("true", "12", "1234567890123", "1.5", "2020-01-02", "10:20:30", "2020-01-02 03:04:05", "abc", o);
		c.next();
		// A column can be set by index, where 1 is "i", or by name; an unknown name is skipped
		// without an error.
		c.set(1, 7);
		c.set("s", "x");
		c.set("unknown", "ignored");
		final TableImpl t = c.getTable();
		assertEquals(2, t.length());
		final Row r = t.getRow().position(0);
		// The array o compares only by identity, so r.get(8) passes only if it returns the same
		// instance that was stored.
		assertEquals(Arrays.asList(true, 12, 1234567890123L, 1.5, Date.valueOf("2020-01-02"),
				Time.valueOf("10:20:30"), Timestamp.valueOf("2020-01-02 03:04:05"), "abc", o),
				Arrays.asList(r.get("b"), r.get("i"), r.get("l"), r.get("f"), r.get("d"), r.get("t"), r.get("ts"),
						r.get("s"), r.get(8)));
		r.position(1);
		// A column never set in a row reads back as null.
		assertEquals(Arrays.asList(7, "x", null), Arrays.asList(r.get("i"), r.get("s"), r.get("d")));
		// A definition with no next() call yields a table with zero rows.
		assertEquals(0, items("empty").getTable().length());
	}

	@Test
	public void loadCsv() throws Exception {
		// ヘッダは順不同、不明なカラムは無視、クォート内の区切り文字・改行・"".
		TableImpl t = load(new CsvTable(true, "UTF-8",
				file("UTF-8", "price,extra,id,name\n100,x,1,\"a,\"\"b\"\"\nc\"\n200,y,2,plain\n").getPath()), "h");
		assertEquals(2, t.length());
		final Row r = t.getRow().position(0);
		assertEquals(Arrays.asList(1, "a,\"b\"\nc", 100L), Arrays.asList(r.get("id"), r.get("name"), r.get("price")));
		// ヘッダ無しは位置順、文字コードの既定はWindows-31J.
		t = load(new CsvTable(false, file("Windows-31J", "3,日本語,300\n").getPath()), "n");
		assertEquals("日本語", t.getRow().position(0).get("name"));
		for (final CsvTable csv : new CsvTable[] { new CsvTable(true, new File(tmp.getRoot(), "none.csv").getPath()),
				new CsvTable(true, file("UTF-8", "").getPath()) }) {
			try {
				load(csv, "e");
				fail();
			} catch (final RimDbException e) {
				// ファイル無し、ヘッダ無し.
			}
		}
	}

	@Test
	public void registerAndReadUniqueRows() {
		final CreateTable c = new CreateTable("u", new String[] { "id", "code", "name" }, new int[] { 2, 3, 8 },
				new String[] { "code", "id" }, null, null, null, null, 0);
		c.next();
		c.set(1, 100L, "a");
		c.next();
		c.set(2, 5000000000L, "b");
		final TableImpl t = c.getTable();
		TableFactory.getInstance().put(t);
		assertSame(t, TableFactory.getInstance().get("u"));
		// Lookup keys are converted to the column type, so the string "2" finds int id 2 and the
		// int 100 finds long code 100.
		assertEquals("b", t.getUnique("id", "2").get("name"));
		assertEquals("b", t.getUnique("code", 5000000000L).get("name"));
		assertEquals("a", t.getUnique("code", 100).get("name"));
		// A key that is absent, or any key in an empty table, yields null.
		assertNull(t.getUnique("id", 3));
		assertNull(new CreateTable("e", new String[] { "id" }, new int[] { 2 }, new String[] { "id" }, null, null, null,
				null, 0).getTable().getUnique("id", 7));
	}

	@Test
	public void definitionErrors() {
		final String[] names = { "id", "s" };
		final int[] types = { 2, 8 };
		// Each definition gets two rows with column 0 set to 1, so in "dup" the unique id values
		// clash.
		final CreateTable[] list = {
				new CreateTable("dup", names, types, new String[] { "id" }, null, null, null, null, 0),
				new CreateTable("u", names, types, new String[] { "x" }, null, null, null, null, 0),
				new CreateTable("i", names, types, null, new String[] { "x" }, null, null, null, 0),
				new CreateTable("p", names, types, null, null, null, "id", "s", 1) };
		for (final CreateTable c : list) {
			c.next();
			c.set(0, 1);
			c.next();
			c.set(0, 1);
			try {
				c.getTable();
				fail(c.getName());
			} catch (final RimDbException e) {
				// 重複値、存在しないカラム、intでない座標.
			}
		}
	}

	@Test
	public void ngramIsBuiltForTheNamedColumn() {
		// Only "a" is named for n-grams, so "z" gets a string index without one.
		final CreateTable c = new CreateTable("g", new String[] { "z", "a" }, new int[] { 8, 8 }, null,
				new String[] { "z", "a" }, new String[] { "a" }, null, null, 0);
		c.next();
		c.set("x", "y");
		final Indexs indexs = c.getTable().getIndexs();
		assertNotNull(((StringIndex) indexs.getIndex("a")).getNgram());
		assertNull(((StringIndex) indexs.getIndex("z")).getNgram());
	}
}
