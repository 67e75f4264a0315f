package CalnoDex;

/**
 * Describes one table; only a delegate provider makes one.
 */
public class TableInfo
{
}
