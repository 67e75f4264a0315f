package CalnoDex;

/**
 * One row of a cached table.
 */
public interface TableRow
{
	/**
	 * The value as stored; null where the row was stored before the column was added.
	 */
	String getField(String name)
		throws ProviderException;
}
