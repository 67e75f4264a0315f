/*
 * Checks that QueryParser parses in its constructor, keeps the case of names and drops their
 * brackets, and reports failures as ProviderException with the offset where parsing stopped.
 */
package CalnoDex;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class QueryParserTest
{
	@Test
	public void readsNamesAliasesAndKeywordsInAnyCase()
		throws Exception
	{
		SelectStatement select = new QueryParser("select A, [b c] from cat.sch.[my table] as x where a = 'v';").getStatement().getSelect();
		assertEquals(List.of("A","b c"),select.getColumns());
		assertEquals("cat",select.getTable().getCatalog());
		assertEquals("sch",select.getTable().getSchema());
		assertEquals("my table",select.getTable().getTableName());
		assertEquals("x",select.getTableAlias());
		// Without an alias, the alias is the table name.
		assertEquals("t",new QueryParser("SELECT * FROM t").getStatement().getSelect().getTableAlias());
	}
	
	@Test
	public void reportsWhereItStopped()
	{
		// Offsets count from 0: 18 is the second alias y, 26 the opening quote, 27 the 1 after the
		// parenthesis, 31 just past the end.
		String[][] cases = {
			{"DELETE FROM t","Expected CREATE, INSERT, SELECT, DROP or TRUNCATE at position 0."},
			{"INSERT INTO t (a, b) VALUES (1)","2 columns are given 1 values at position 31."},
			{"SELECT * FROM t x y","Expected the end of the statement at position 18."},
			{"SELECT * FROM t WHERE a = 'open","The string is not closed at position 26."},
			{"SELECT * FROM t WHERE a = (1)","Expected SELECT at position 27."},
			{"CREATE TABLE t (a INT NOT)","Expected NULL at position 25."}};
		for (String[] test : cases)
			assertEquals(test[1],assertThrows(ProviderException.class,() -> new QueryParser(test[0])).getMessage());
	}
}
