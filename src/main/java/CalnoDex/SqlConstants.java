package CalnoDex;

/**
 * Constants shared by the provider and its results.
 */
public class SqlConstants
{
	// Stands for a stored SQL NULL; no real value equals it.
	public static final String NULL_MARKER = "\0NULL\0";
}
