package CalnoDex;

/**
 * One table's columns, found by name.
 */
public class ColumnSet
{
	private ColumnDescriptor[] columns;
	
	public ColumnSet(ColumnDescriptor[] columns)
	{
		this.columns = columns;
	}
	
	public ColumnDescriptor[] getColumns()
	{
		return columns;
	}
	
	// Ignores case and brackets; null when the table lacks the column.
	public ColumnDescriptor findColumn(String name)
	{
		for (ColumnDescriptor column : columns)
			if (TextUtil.namesEqual(column.getName(),name))
				return column;
		return null;
	}
}
