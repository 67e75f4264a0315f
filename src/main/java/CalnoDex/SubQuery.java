package CalnoDex;

/**
 * A parenthesised SELECT used as a value.
 */
public class SubQuery extends ValueExpression
{
	private SelectStatement select;
	
	public SubQuery(SelectStatement select)
	{
		super(null,null);
		this.select = select;
	}
	
	public SelectStatement getSelect()
	{
		return select;
	}
}
