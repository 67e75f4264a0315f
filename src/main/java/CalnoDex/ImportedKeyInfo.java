package CalnoDex;

/**
 * Describes one imported key; only a delegate provider makes one.
 */
public class ImportedKeyInfo
{
}
