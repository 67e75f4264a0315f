/*
 * Wraps whichever statement object the parser built. Each getter tests the runtime type, so
 * callers learn the kind by checking which getter returns non-null.
 */
package CalnoDex;

/**
 * One parsed statement; exactly one of its getters returns non-null.
 */
public class SqlStatement
{
	private Object statement;
	
	/**
	 * Takes the statement as an Object. Any object other than the five statement types makes every
	 * getter return null.
	 */
	public SqlStatement(Object statement)
	{
		this.statement = statement;
	}
	
	public SelectStatement getSelect()
	{
		return statement instanceof SelectStatement ? (SelectStatement)statement : null;
	}
	
	public InsertStatement getInsert()
	{
		return statement instanceof InsertStatement ? (InsertStatement)statement : null;
	}
	
	public DropStatement getDrop()
	{
		return statement instanceof DropStatement ? (DropStatement)statement : null;
	}
	
	public TruncateStatement getTruncate()
	{
		return statement instanceof TruncateStatement ? (TruncateStatement)statement : null;
	}
	
	public CreateStatement getCreate()
	{
		return statement instanceof CreateStatement ? (CreateStatement)statement : null;
	}
}
