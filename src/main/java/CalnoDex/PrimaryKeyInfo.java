package CalnoDex;

/**
 * Describes one primary key column; only a delegate provider makes one.
 */
public class PrimaryKeyInfo
{
}
