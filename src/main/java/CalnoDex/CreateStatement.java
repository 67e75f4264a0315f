/*
 * Holds a parsed CREATE TABLE: the target table, whether IF NOT EXISTS was given, and the column
 * declarations in written order. The parser's do-while loop always gives at least one declaration.
 */
package CalnoDex;

import java.util.List;

/**
 * CREATE TABLE [IF NOT EXISTS] table (column declarations).
 */
public class CreateStatement
{
	private TableName table;
	private boolean ifNotExists;
	private List<ColumnDeclaration> columnDeclarations;
	
	public CreateStatement(TableName table,boolean ifNotExists,List<ColumnDeclaration> columnDeclarations)
	{
		this.table = table;
		this.ifNotExists = ifNotExists;
		this.columnDeclarations = columnDeclarations;
	}
	
	public TableName getTable()
	{
		return table;
	}
	
	public boolean isIfNotExists()
	{
		return ifNotExists;
	}
	
	public List<ColumnDeclaration> getColumnDeclarations()
	{
		return columnDeclarations;
	}
}
