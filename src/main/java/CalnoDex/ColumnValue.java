/*
 * Pairs one INSERT column name with its parsed value; the parser builds one of these per name and
 * value, matched by position.
 */
package CalnoDex;

/**
 * A column name and the value given for it.
 */
public class ColumnValue
{
	private String columnName;
	private ValueExpression expression;
	
	public ColumnValue(String columnName,ValueExpression expression)
	{
		this.columnName = columnName;
		this.expression = expression;
	}
	
	public String getColumnName()
	{
		return columnName;
	}
	
	public ValueExpression getExpression()
	{
		return expression;
	}
	
	/**
	 * Needs a non-null expression; the parser always supplies one.
	 */
	public Literal getValueLiteral()
	{
		return expression.getLiteral();
	}
}
