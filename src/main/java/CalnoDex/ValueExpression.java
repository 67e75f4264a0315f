package CalnoDex;

/**
 * A value in the SQL: a literal, or a parameter such as @id.
 */
public class ValueExpression
{
	private Literal literal;
	private String parameterName;
	
	public ValueExpression(Literal literal,String parameterName)
	{
		this.literal = literal;
		this.parameterName = parameterName;
	}
	
	public boolean isParameter()
	{
		return parameterName != null;
	}
	
	public String getParameterName()
	{
		return parameterName;
	}
	
	public Literal getLiteral()
	{
		return literal;
	}
}
