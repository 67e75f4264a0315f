/*
 * A WHERE tree node joining two subconditions. The parser nests repeated operators to the left, so
 * a AND b AND c becomes And(And(a,b),c).
 */
package CalnoDex;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalCondition implements WhereClause
{
	private LogicalOperator operator;
	private WhereClause left;
	private WhereClause right;
	
	public LogicalCondition(LogicalOperator operator,WhereClause left,WhereClause right)
	{
		this.operator = operator;
		this.left = left;
		this.right = right;
	}
	
	public LogicalOperator getOperator()
	{
		return operator;
	}
	
	public WhereClause getLeft()
	{
		return left;
	}
	
	public WhereClause getRight()
	{
		return right;
	}
}
