package CalnoDex;

/**
 * Finds cached tables by name.
 */
public interface TableProvider
{
	CachedTable lookupTable(TableName table)
		throws Exception;
}
