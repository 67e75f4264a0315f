package CalnoDex;

/**
 * Describes one exported key; only a delegate provider makes one.
 */
public class ExportedKeyInfo
{
}
