package CalnoDex;

/**
 * The result of a query: its columns and rows, or the number of records it changed.
 */
public interface QueryResult
{
	int getRecordsAffected();
	
	ColumnDescriptor[] getColumns();
	
	boolean next();
	
	// 0-based; null for SQL NULL.
	String getString(int index)
		throws ProviderException;
}
