package CalnoDex;

/**
 * Builds a query result; without a reader it has no columns and no rows.
 */
public class ResultBuilder
{
	private RowReader reader;
	private int recordsAffected;
	
	public ResultBuilder(Database database,RowReader reader)
	{
		this.reader = reader;
	}
	
	public ResultBuilder setRecordsAffected(int recordsAffected)
	{
		this.recordsAffected = recordsAffected;
		return this;
	}
	
	public QueryResult build()
	{
		ReaderResult result = new ReaderResult(reader);
		result.recordsAffected = recordsAffected;
		return result;
	}
}
