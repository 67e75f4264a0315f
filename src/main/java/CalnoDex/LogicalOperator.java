package CalnoDex;

/**
 * How a LogicalCondition joins its two sides.
 */
public enum LogicalOperator
{
	And,
	Or
}
