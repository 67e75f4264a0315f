package CalnoDex;

/**
 * A condition written in a WHERE clause.
 */
public interface WhereClause extends Condition
{
}
