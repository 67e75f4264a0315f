package CalnoDex;

/**
 * One column of a CREATE TABLE: name TYPE[(size[,scale])] [NOT NULL | NULL].
 */
public class ColumnDeclaration
{
	public String columnName;
	public String dataType;
	public int scale;
	public boolean nullable;
	public String description;
	private int size;
	
	public ColumnDeclaration(String columnName,String dataType,int size,int scale,boolean nullable)
	{
		this.columnName = columnName;
		this.dataType = dataType;
		this.size = size;
		this.scale = scale;
		this.nullable = nullable;
	}
	
	// 0 when the SQL gives no size.
	public int getSize()
	{
		return size;
	}
}
