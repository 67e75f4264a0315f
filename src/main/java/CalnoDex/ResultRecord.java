package CalnoDex;

/**
 * Holds one record of a cursor; only a delegate provider makes one.
 */
public class ResultRecord
{
}
