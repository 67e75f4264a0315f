/*
 * Holds the table named by a parsed DROP TABLE.
 */
package CalnoDex;

/**
 * DROP TABLE table.
 */
public class DropStatement
{
	private TableName table;
	
	public DropStatement(TableName table)
	{
		this.table = table;
	}
	
	public TableName getTable()
	{
		return table;
	}
}
