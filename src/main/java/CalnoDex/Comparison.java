package CalnoDex;

/**
 * A column compared with a value: col = value.
 */
public class Comparison implements WhereClause
{
	private String fieldName;
	private ValueExpression rightOperand;
	
	public Comparison(String fieldName,ValueExpression rightOperand)
	{
		this.fieldName = fieldName;
		this.rightOperand = rightOperand;
	}
	
	public String getFieldName()
	{
		return fieldName;
	}
	
	// The left side is always a column, held by its name.
	public Object getLeftOperand()
	{
		return fieldName;
	}
	
	public ValueExpression getRightOperand()
	{
		return rightOperand;
	}
	
	public String getParameterRef()
	{
		return rightOperand.isParameter() ? rightOperand.getParameterName() : null;
	}
}
