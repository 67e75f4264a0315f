package CalnoDex;

/**
 * The cursor used when no delegate opens one.
 */
public class DefaultCursor implements Cursor
{
	private QueryParser query;
	
	public DefaultCursor(Database database,QueryParser query)
	{
		this.query = query;
	}
	
	@Override
	public QueryParser getQuery()
	{
		return query;
	}
}
