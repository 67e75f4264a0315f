package CalnoDex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A table kept in memory: its columns and its rows.
 */
public class CachedTable
{
	private TableName key;
	private List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
	// Normalized column name to index; the table's rows share it, so a column added later is
	// seen by every row.
	private HashMap<String,Integer> columnMap;
	private ArrayList<String> keys;
	private List<TableRow> rows = new ArrayList<TableRow>();
	
	public CachedTable(TableName key,List columns)
	{
		this.key = key;
		if (columns != null)
			for (Object column : columns)
				addDescriptor((ColumnDescriptor)column);
	}
	
	public TableName getKey()
	{
		return key;
	}
	
	// Adds a column of that name unless the table has one.
	public void addColumn(ColumnValue column)
	{
		if (indexOfColumn(column.getColumnName()) == -1)
			addDescriptor(new ColumnDescriptor(column.getColumnName(),"VARCHAR",columns.size(),0,0,true,null));
	}
	
	private void addDescriptor(ColumnDescriptor column)
	{
		if (columnMap == null)
			columnMap = new HashMap<String,Integer>();
		columnMap.put(TextUtil.normalizeName(column.getName(),true),columns.size());
		columns.add(column);
	}
	
	public int getColumnCount()
	{
		return columns.size();
	}
	
	public int indexOfColumn(String name)
	{
		Integer index = columnMap == null ? null : columnMap.get(TextUtil.normalizeName(name,true));
		return index == null ? -1 : index;
	}
	
	// Null while the table has no columns.
	public HashMap<String,Integer> getColumnMap()
	{
		return columnMap;
	}
	
	public ColumnDescriptor[] getColumnDescriptors()
	{
		return columns.toArray(new ColumnDescriptor[columns.size()]);
	}
	
	public void setKeys(ArrayList<String> keys)
	{
		this.keys = keys;
	}
	
	public void addRow(RowEntry row)
	{
		rows.add(row);
	}
	
	public List<TableRow> getRows()
	{
		return rows;
	}
	
	public void clearRows()
	{
		rows.clear();
	}
}
