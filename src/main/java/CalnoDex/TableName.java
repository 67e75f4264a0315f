package CalnoDex;

/**
 * A table's name as catalog.schema.table; a part not written is null.
 */
public class TableName
{
	private String catalog;
	private String schema;
	private String tableName;
	
	public TableName(String catalog,String schema,String tableName)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
	}
	
	public String getCatalog()
	{
		return catalog;
	}
	
	public String getSchema()
	{
		return schema;
	}
	
	public String getTableName()
	{
		return tableName;
	}
}
