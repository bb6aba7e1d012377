/*
 * Runs the README example: defines an items table with id, name, price and x/y coordinate columns,
 * loads its rows from a CSV file, registers it in the shared TableFactory, then runs a
 * like-and-range query sorted by price descending and a distance query around (0, 0), printing
 * each matching row.
 */
import org.seltanex.rimdb.Row;
import org.seltanex.rimdb.Search;
import org.seltanex.rimdb.SearchResult;
import org.seltanex.rimdb.TableFactory;
import org.seltanex.rimdb.search.CreateSearch;
import org.seltanex.rimdb.table.CreateTable;
import org.seltanex.rimdb.table.CsvTable;

/**
 * READMEの実行例.
 */
public class Example {
	public static void main(final String[] args) {
		// テーブル定義(id:int, name:String, price:int, x:int, y:int).
		final CreateTable define = new CreateTable("items", new String[] { "id", "name", "price", "x", "y" },
				new int[] { 2, 8, 2, 2, 2 }, new String[] { "id" }, new String[] { "name", "price" },
				new String[] { "name" }, "x", "y", 5);

		// CSVから読み込んで登録.
		final CsvTable csv = new CsvTable(true, "UTF-8", "example/items.csv");
		csv.setCreateTable(define);
		// put stores the table under its getName() key, replacing any table already registered
		// with that name.
		TableFactory.getInstance().put(csv.create());

		// name like '%apple%' and price <= ? order by price desc.
		final Search search = new CreateSearch("items").and("name", "like", "%apple%").and("price", "<=")
				.sort("price", true).create();
		// Parameter 0 supplies the value left open by the price condition, so only rows priced 400
		// or less remain.
		final SearchResult result = search.setParameter(0, 400).execute();
		while (result.hasNext()) {
			final Row row = result.next();
			System.out.println(row.get("id") + " " + row.get("name") + " " + row.get("price"));
		}

		// (0, 0)から距離5以内を近い順に.
		final SearchResult near = new CreateSearch("items").position(0, 0, 5).sortPosition(false).create().execute();
		while (near.hasNext()) {
			System.out.println("near: " + near.next().get("name"));
		}
	}
}
