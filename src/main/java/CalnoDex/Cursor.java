package CalnoDex;

/**
 * An open query.
 */
public interface Cursor
{
	QueryParser getQuery();
}
