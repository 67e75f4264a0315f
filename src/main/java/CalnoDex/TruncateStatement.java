/*
 * Holds the table named by a parsed TRUNCATE TABLE statement.
 */
package CalnoDex;

/**
 * TRUNCATE TABLE table.
 */
public class TruncateStatement
{
	private TableName table;
	
	public TruncateStatement(TableName table)
	{
		this.table = table;
	}
	
	public TableName getTable()
	{
		return table;
	}
}
