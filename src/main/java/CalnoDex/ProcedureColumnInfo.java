package CalnoDex;

/**
 * Describes one procedure column; only a delegate provider makes one.
 */
public class ProcedureColumnInfo
{
}
