package CalnoDex;

import java.util.List;

/**
 * SELECT columns FROM table [alias] [WHERE condition]; the column * stands for all of them.
 */
public class SelectStatement
{
	private TableName table;
	private String tableAlias;
	private List<String> columns;
	private WhereClause where;
	
	public SelectStatement(TableName table,String tableAlias,List<String> columns,WhereClause where)
	{
		this.table = table;
		this.tableAlias = tableAlias;
		this.columns = columns;
		this.where = where;
	}
	
	public TableName getTable()
	{
		return table;
	}
	
	// Without an alias, the table's own name.
	public String getTableAlias()
	{
		return tableAlias != null ? tableAlias : table.getTableName();
	}
	
	public List<String> getColumns()
	{
		return columns;
	}
	
	public WhereClause getWhere()
	{
		return where;
	}
}
