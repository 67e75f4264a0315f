package CalnoDex;

/**
 * Describes one column; only a delegate provider makes one.
 */
public class ColumnInfo
{
}
