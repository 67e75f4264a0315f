/*
 * Holds one column's fixed description: name, type, position, size, scale, nullability and text.
 * The constructor sets every field once, and the getters only read them.
 */
package CalnoDex;

/**
 * Describes one column of a cached table.
 */
public class ColumnDescriptor
{
	private String name;
	private String dataType;
	/**
	 * This is the column's index in its table. CachedTable.addColumn passes the current column
	 * count, so an added column takes the next index.
	 */
	private int position;
	private int size;
	private int scale;
	private boolean nullable;
	private String description;
	
	public ColumnDescriptor(String name,String dataType,int position,int size,int scale,boolean nullable,String description)
	{
		this.name = name;
		this.dataType = dataType;
		this.position = position;
		this.size = size;
		this.scale = scale;
		this.nullable = nullable;
		this.description = description;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getDataType()
	{
		return dataType;
	}
	
	public int getPosition()
	{
		return position;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public int getScale()
	{
		return scale;
	}
	
	public boolean isNullable()
	{
		return nullable;
	}
	
	public String getDescription()
	{
		return description;
	}
}
