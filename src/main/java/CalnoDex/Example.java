/*
 * Demonstrates the cached provider from end to end. It creates a table, inserts two rows through
 * bound @parameters, selects by name, and prints the column names and then each row. It also
 * prints an IfFunction result and a DATETIME decoded from a packed long.
 */
package CalnoDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Caches a table, inserts and selects rows, evaluates IfFunction and writes a packed DATETIME.
 */
public class Example
{
	public static void main(String[] args)
		throws Exception
	{
		CachingDataProvider provider = new CachingDataProvider(new Database(),null);
		run(provider,"CREATE TABLE people (id INT NOT NULL, name VARCHAR(40))",new ParameterList());
		run(provider,"INSERT INTO people (id, name) VALUES (@id, @name)",parameters("1","Ada"));
		run(provider,"INSERT INTO people (id, name) VALUES (@id, @name)",parameters("2","Grace"));
		
		// Only @name is referenced by this WHERE. The @id value travels unused.
		QueryResult result = run(provider,"SELECT * FROM people WHERE name = @name",parameters("2","grace"));
		for (ColumnDescriptor column : result.getColumns())
			System.out.print(column.getName() + " ");
		System.out.println();
		while (result.next())
			System.out.println(result.getString(0) + " " + result.getString(1));
		
		System.out.println(new IfFunction().evaluate("yes",new String[] {"yes","matched","missed"}));
		
		// 2024-03-15 13:45:30.123456 packed: (year * 13 + month), day, hour, minute, second, fraction
		long packed = (((((2024L * 13 + 3) << 5 | 15) << 17) | 13 << 12 | 45 << 6 | 30) << 24) | 123456;
		DatetimeValue value = new DatetimeValue();
		// The long is written little-endian into exactly 8 bytes, the order PacketReader reads in,
		// so readLong gets the same value back.
		DatetimePacker.unpackDatetime(new PacketReader(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(packed).array()),12,value);
		StringBuilder sql = new StringBuilder();
		DatetimePacker.appendValue(value,sql,6);
		System.out.println(sql);
	}
	
	private static ParameterList parameters(String id,String name)
	{
		ParameterList parameters = new ParameterList();
		parameters.add(new Parameter("@id",id));
		parameters.add(new Parameter("@name",name));
		return parameters;
	}
	
	private static QueryResult run(CachingDataProvider provider,String sql,ParameterList parameters)
		throws Exception
	{
		// Each call parses the SQL anew, opens a cursor on it and executes it with command 0.
		return provider.executeQuery(provider.openCursor(new QueryParser(sql)),parameters,0);
	}
}
