package CalnoDex;

/**
 * A condition that rows are tested against.
 */
public interface Condition
{
}
