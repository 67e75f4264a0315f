package CalnoDex;

/**
 * Describes one index column; only a delegate provider makes one.
 */
public class IndexInfo
{
}
