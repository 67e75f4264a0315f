package CalnoDex;

/**
 * A named row and its values.
 */
public class RowData
{
	private RowValues values;
	
	public RowData(String name,RowValues values)
	{
		this.values = values;
	}
	
	public RowValues getValues()
	{
		return values;
	}
}
