package CalnoDex;

/**
 * Describes one data type; only a delegate provider makes one.
 */
public class TypeInfo
{
}
