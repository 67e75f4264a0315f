/*
 * Holds a parsed INSERT: the target table and one ColumnValue per listed column, in written order.
 */
package CalnoDex;

/**
 * INSERT INTO table (columns) VALUES (values).
 */
public class InsertStatement
{
	private TableName table;
	private ValueList<ColumnValue> values;
	
	public InsertStatement(TableName table,ValueList<ColumnValue> values)
	{
		this.table = table;
		this.values = values;
	}
	
	public TableName getTable()
	{
		return table;
	}
	
	public ValueList<ColumnValue> getValues()
	{
		return values;
	}
}
