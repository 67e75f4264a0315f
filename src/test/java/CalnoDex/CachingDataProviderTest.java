/*
 * Exercises CachingDataProvider with no delegate as an in-memory SQL store. Each test sends
 * statements through run, which parses, opens a cursor and executes them. read turns a result into
 * one header line plus one "value|" line per row, so whole tables compare as lists. error returns
 * the ProviderException message of a failing statement. JUnit makes a new test object, and so a
 * new provider and Database, for each test method, so tables never carry over between tests. The
 * last test swaps in a reflective proxy delegate to see which calls are passed through.
 */
package CalnoDex;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

public class CachingDataProviderTest
{
	private CachingDataProvider provider = new CachingDataProvider(new Database(),null);
	
	// values are parameter names and values, in turn
	private QueryResult run(String sql,Object... values)
		throws Exception
	{
		// An odd number of values fails with an index error on the last name, and a name that is
		// not a String fails the cast.
		ParameterList parameters = new ParameterList();
		for (int i = 0;i < values.length;i += 2)
			parameters.add(new Parameter((String)values[i],values[i + 1]));
		return provider.executeQuery(provider.openCursor(new QueryParser(sql)),parameters,0);
	}
	
	// The column names, then each row, as "a|b|"
	private List<String> read(String sql,Object... values)
		throws Exception
	{
		QueryResult result = run(sql,values);
		List<String> lines = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		for (ColumnDescriptor column : result.getColumns())
			line.append(column.getName()).append('|');
		// The header line is added even when no rows follow, so an empty result reads as a single
		// line.
		lines.add(line.toString());
		while (result.next())
		{
			line.setLength(0);
			// StringBuilder.append writes "null" for a null String, so "null" in the expected
			// lines means no value, not that text.
			for (int i = 0;i < result.getColumns().length;i++)
				line.append(result.getString(i)).append('|');
			lines.add(line.toString());
		}
		return lines;
	}
	
	private String error(String sql,Object... values)
	{
		// assertThrows fails the test if nothing is thrown or the exception is not a
		// ProviderException.
		return assertThrows(ProviderException.class,() -> run(sql,values)).getMessage();
	}
	
	@Test
	public void createDescribesColumnsAndRejectsSecondCreate()
		throws Exception
	{
		// price gives neither NULL nor NOT NULL, so only the first two columns' nullability is
		// checked.
		run("CREATE TABLE t (id INT NOT NULL, name VARCHAR(40) NULL, price DECIMAL(10,2))");
		ColumnDescriptor[] columns = provider.getRows(null,null,"t",null);
		assertEquals(3,columns.length);
		assertEquals("name",columns[1].getName());
		assertEquals("VARCHAR",columns[1].getDataType());
		assertEquals(40,columns[1].getSize());
		assertEquals(2,columns[2].getScale());
		assertFalse(columns[0].isNullable());
		assertTrue(columns[1].isNullable());
		// Table names match ignoring case, so T collides with t, and the message quotes the name
		// as the failing statement wrote it.
		assertEquals("The table [T] already exists.",error("CREATE TABLE T (id INT)"));
	}
	
	@Test
	public void createIfNotExistsLeavesTheCachedTable()
		throws Exception
	{
		run("CREATE TABLE IF NOT EXISTS t (id INT)");
		run("INSERT INTO t (id) VALUES (1)");
		// The second definition is ignored, not merged: SELECT * still shows only id.
		run("CREATE TABLE IF NOT EXISTS t (id INT, other INT)");
		assertEquals(List.of("id|","1|"),read("SELECT * FROM t"));
		run("DROP TABLE t");
		assertNull(provider.lookupTable(new TableName(null,null,"t")));
		// After DROP the name is free again, so a plain CREATE does not report that the table
		// exists.
		run("CREATE TABLE t (id INT)");
	}
	
	@Test
	public void insertStoresLiteralsNullsAndParametersInOrder()
		throws Exception
	{
		// The table is made on first insert; parameters bind in order, not by name.
		assertEquals(1,run("INSERT INTO dbo.t (a, b, c, d) VALUES ('it''s', @x, NULL, @y)","@y","first","@x",2).getRecordsAffected());
		// The bare name t finds the table made as dbo.t, and e is added after d; the first row
		// then reads null for e and this row null for a to d.
		run("INSERT INTO t (e) VALUES (-5)");
		assertEquals(List.of("a|b|c|d|e|","it's|first|null|2|null|","null|null|null|null|-5|"),read("SELECT * FROM t"));
		// With two placeholders and one value, the error names the placeholder left without one,
		// @y.
		assertEquals("Unable to bind the parameter: @y.",error("INSERT INTO t (a, b) VALUES (@x, @y)","@x",1));
	}
	
	@Test
	public void selectFiltersRowsByWhere()
		throws Exception
	{
		run("CREATE TABLE t (id INT, name VARCHAR(20), city VARCHAR(20))");
		run("INSERT INTO t (id, name, city) VALUES (1, 'Ada', 'London')");
		run("INSERT INTO t (id, name, city) VALUES (2, 'Grace', 'NYC')");
		run("INSERT INTO t (id, name, city) VALUES (3, 'Alan', 'London')");
		// Values compare ignoring case: 'LONDON' matches London in rows 1 and 3.
		assertEquals(List.of("name|","Ada|","Alan|"),read("SELECT name FROM t WHERE city = 'LONDON'"));
		// [ID] finds id and the header keeps the stored name; with the one parameter in @n, (Grace
		// OR Alan) AND London leaves only Alan, id 3.
		assertEquals(List.of("id|","3|"),read("SELECT [ID] FROM t x WHERE (name = 'grace' OR name = @n) AND city = 'london'","N","alan"));
		// AND binds tighter than OR.
		assertEquals(List.of("id|","2|"),read("SELECT id FROM t WHERE city = 'NYC' OR name = 'Ada' AND city = 'Paris'"));
		// A missing table raises no error: no columns and no rows, so the header line is empty.
		assertEquals(List.of(""),read("SELECT a FROM missing WHERE a = 1"));
		assertEquals("The column [nope] does not exist.",error("SELECT nope FROM t"));
		// A parenthesised SELECT parses but is refused when run as a value.
		assertEquals("This query expression is not supported.",error("SELECT * FROM t WHERE id = (SELECT id FROM t)"));
	}
	
	@Test
	public void insertsWhileSelectingKeepEveryRow()
		throws Exception
	{
		run("CREATE TABLE t (id INT)");
		// The scan below matches nothing (id = 2), so it only tests reading a table that another
		// thread is growing.
		Thread inserts = new Thread(() ->
		{
			try
			{
				for (int i = 0;i < 3000;i++)
					run("INSERT INTO t (id) VALUES (1)");
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		inserts.start();
		while (inserts.isAlive())
			read("SELECT id FROM t WHERE id = 2");
		// join makes every insert visible to this thread before the count.
		inserts.join();
		// 3001 is the header line plus 3000 rows, so no insert was lost while scans ran.
		assertEquals(3001,read("SELECT id FROM t WHERE id = 1").size());
	}
	
	@Test
	public void dropRemovesTheTable()
		throws Exception
	{
		run("CREATE TABLE t (id INT)");
		run("DROP TABLE t");
		assertNull(provider.lookupTable(new TableName(null,null,"t")));
		// Dropping a table that no longer exists does not throw.
		run("DROP TABLE t");
	}
	
	@Test
	public void truncateKeepsColumnsAndDropsRows()
		throws Exception
	{
		run("CREATE TABLE t (id INT)");
		run("INSERT INTO t (id) VALUES (1)");
		run("TRUNCATE TABLE t");
		assertEquals(List.of("id|"),read("SELECT * FROM t"));
	}
	
	@Test
	public void rowsCachedFromElsewhereReadBack()
		throws Exception
	{
		TableName name = new TableName("c","s","cached");
		// A later lookup with no catalog or schema and an upper-case name finds this same object.
		CachedTable table = provider.lookupOrCreateTable(name,true);
		assertSame(table,provider.lookupTable(new TableName(null,null,"CACHED")));
		ValueList<ColumnValue> columns = new ValueList<ColumnValue>();
		columns.add(new ColumnValue("k",null));
		columns.add(new ColumnValue("v",null));
		// Each vector holds one row's values in the column order given by columns.
		provider.populateResultWithKeys(table,columns,new ArrayList<String>(List.of("k")),new Vector(List.of("1","one")),0);
		provider.populateResult(table,columns,new Vector(List.of("2",SqlConstants.NULL_MARKER)),0);
		// The literal 1 matches the stored text 1, and NULL_MARKER reads back as null.
		assertEquals(List.of("k|v|","1|one|","2|null|"),read("SELECT * FROM cached WHERE k = 1 OR k = 2"));
		// Field names match ignoring case, and row 0 is the first row stored.
		assertEquals("one",provider.getTableRows(name)[0].getField("V"));
		assertTrue(provider.hasEntry(table));
		assertSame(table,provider.lookupTable(name));
		provider.lookupOrCreateTable(name,true);
		provider.clearCache();
		// After clearCache, getTableRows returns an empty array rather than throwing.
		assertEquals(0,provider.getTableRows(name).length);
	}
	
	@Test
	public void delegateGetsMetadataTransactionAndCursorCalls()
		throws Exception
	{
		List<String> calls = new ArrayList<String>();
		PrimaryKeyInfo[] keys = new PrimaryKeyInfo[1];
		// The proxy records each called method's name and answers FALSE for isAvailable, keys for
		// getPrimaryKeys and null for the rest.
		DataProvider delegate = (DataProvider)Proxy.newProxyInstance(getClass().getClassLoader(),new Class[] {DataProvider.class},(proxy,method,args) ->
		{
			calls.add(method.getName());
			return method.getName().equals("isAvailable") ? Boolean.FALSE : method.getName().equals("getPrimaryKeys") ? keys : null;
		});
		CachingDataProvider delegating = new CachingDataProvider(new Database(),delegate);
		assertFalse(delegating.isAvailable());
		delegating.begin();
		delegating.commit();
		assertSame(keys,delegating.getPrimaryKeys(null,null,"t"));
		Cursor cursor = delegating.openCursor(new QueryParser("SELECT * FROM t"));
		assertNull(delegating.getRecord(cursor));
		// Each call reaches the delegate once, in the order made.
		assertEquals(List.of("isAvailable","begin","commit","getPrimaryKeys","openCursor","getRecord"),calls);
		// The delegate answered openCursor with null, yet the caller still gets a DefaultCursor.
		assertTrue(cursor instanceof DefaultCursor);
		
		// Without a delegate the provider reports itself available and returns empty metadata
		// arrays.
		assertTrue(provider.isAvailable());
		assertEquals(0,provider.getPrimaryKeys(null,null,"t").length);
		assertEquals(0,provider.getIndexInfo(null,null,"t",0).length);
		assertEquals(0,provider.getTables().length);
	}
}
