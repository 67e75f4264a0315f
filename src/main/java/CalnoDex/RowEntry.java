package CalnoDex;

/**
 * A row stored in a cached table.
 */
public class RowEntry implements TableRow
{
	private RowData data;
	
	public RowEntry(RowData data,boolean cached)
	{
		this.data = data;
	}
	
	@Override
	public String getField(String name)
		throws ProviderException
	{
		return data.getValues().getField(name);
	}
}
