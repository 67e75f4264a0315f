/*
 * Adapts a RowReader to QueryResult. A null reader gives no columns and no rows.
 */
package CalnoDex;

/**
 * A query result read from a RowReader.
 */
public class ReaderResult implements QueryResult
{
	private RowReader reader;
	/**
	 * Package-private so ResultBuilder.build can set it after construction.
	 */
	int recordsAffected;
	
	public ReaderResult(RowReader reader)
	{
		this.reader = reader;
	}
	
	@Override
	public int getRecordsAffected()
	{
		return recordsAffected;
	}
	
	@Override
	public ColumnDescriptor[] getColumns()
	{
		return reader == null ? new ColumnDescriptor[0] : reader.getColumns();
	}
	
	@Override
	public boolean next()
	{
		return reader != null && reader.next();
	}
	
	@Override
	public String getString(int index)
		throws ProviderException
	{
		// Needs a reader, and a row reached by a next call that returned true.
		return reader.getString(index);
	}
}
