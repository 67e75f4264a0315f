package CalnoDex;

import java.util.Hashtable;
import java.util.List;

/**
 * Steps through rows and reads a select's columns from each.
 */
public class RowReader
{
	private SelectStatement select;
	private List rows;
	private int position = -1;
	private String nullMarker;
	private Hashtable tableColumns;
	
	public RowReader(Database database,SelectStatement select,List rows)
	{
		this.select = select;
		this.rows = rows;
	}
	
	// A value equal to the marker reads as null.
	public void setNullMarker(String nullMarker)
	{
		this.nullMarker = nullMarker;
	}
	
	// Alias to ColumnSet, for describing the selected columns.
	public void setTableColumns(Hashtable tableColumns)
	{
		this.tableColumns = tableColumns;
	}
	
	public ColumnDescriptor[] getColumns()
	{
		ColumnSet columnSet = (ColumnSet)tableColumns.get(select.getTableAlias().toLowerCase());
		List<String> names = select.getColumns();
		ColumnDescriptor[] columns = new ColumnDescriptor[names.size()];
		for (int i = 0;i < columns.length;i++)
			columns[i] = columnSet.findColumn(names.get(i));
		return columns;
	}
	
	public boolean next()
	{
		return ++position < rows.size();
	}
	
	public String getString(int index)
		throws ProviderException
	{
		String value = ((TableRow)rows.get(position)).getField(select.getColumns().get(index));
		return value == null || value.equals(nullMarker) ? null : value;
	}
}
