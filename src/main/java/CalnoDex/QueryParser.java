/*
 * Parses one SQL statement in two passes. First, tokenize splits the text into parallel lists of
 * token text, kind code and start offset, ending with an end token. Then a recursive-descent
 * parser walks those lists through the index current. Keywords and symbols are matched only
 * through at, accept and expect; name, number and parseValue consume typed tokens. Every error is
 * a ProviderException giving the character offset of the offending token, and a parser that
 * constructs without throwing always holds a complete statement.
 */
package CalnoDex;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one statement: CREATE TABLE, INSERT, SELECT, DROP TABLE or TRUNCATE TABLE.
 */
public class QueryParser
{
	/**
	 * tokens, kinds and starts are parallel lists, so entry i of each describes the same token.
	 * addToken is the only method that appends to them.
	 */
	private ArrayList<String> tokens = new ArrayList<String>();
	// One kind per token: w word, n [name], s string, d number, p parameter, x symbol, e end.
	private StringBuilder kinds = new StringBuilder();
	private ArrayList<Integer> starts = new ArrayList<Integer>();
	/**
	 * Index of the next unconsumed token. It never moves past the final e token, because no
	 * matching method accepts that kind.
	 */
	private int current;
	private SqlStatement statement;
	
	public QueryParser(String sql)
		throws ProviderException
	{
		tokenize(sql);
		// Tokenizing finishes before parsing starts, so a bad character anywhere fails the whole
		// statement.
		statement = parseStatement();
	}
	
	public SqlStatement getStatement()
	{
		return statement;
	}
	
	private void tokenize(String sql)
		throws ProviderException
	{
		int i = 0;
		while (i < sql.length())
		{
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c))
				i++;
			else if (c == '\'')
			{
				StringBuilder text = new StringBuilder();
				// '' inside the quotes stands for one quote.
				for (i++;!sql.startsWith("'",i) || sql.startsWith("''",i);i++)
				{
					// Reaching the end before a lone quote means the string is unterminated. For
					// 'it''s' the loop appends i and t, skips the first quote of the pair and
					// appends the second, appends s, then stops at the closing quote, giving it's.
					if (i >= sql.length())
						throw syntaxError("The string is not closed",start);
					if (sql.startsWith("''",i))
						i++;
					text.append(sql.charAt(i));
				}
				addToken('s',text.toString(),start);
				// Steps past the closing quote the loop stopped on.
				i++;
			}
			else if (c == '[')
			{
				// indexOf gives -1 when no ] follows, and the +1 turns that into 0. The name ends
				// at the first ], with no nesting or escape.
				i = sql.indexOf(']',start) + 1;
				if (i == 0)
					throw syntaxError("The name is not closed",start);
				// Both brackets are dropped, so [my col] becomes a kind-n token with text my col.
				addToken('n',sql.substring(start + 1,i - 1),start);
			}
			else if (Character.isLetterOrDigit(c) || c == '_' || c == '@'
				|| c == '-' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))
			{
				// The first character sets the kind: @ gives a parameter, a letter or _ gives a
				// word, and a digit or a - before a digit gives a number. The run continues over
				// letters, digits and _, and numbers also take dots. So -12.5 is one d token, 12ab
				// is one d token, and @id keeps its @.
				char kind = c == '@' ? 'p' : Character.isLetter(c) || c == '_' ? 'w' : 'd';
				for (i++;i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_'
					|| kind == 'd' && sql.charAt(i) == '.');i++)
					;
				addToken(kind,sql.substring(start,i),start);
			}
			else if ("(),.=;*".indexOf(c) >= 0)
				addToken('x',String.valueOf(c),i++);
			else
				throw syntaxError("Unexpected character " + c,start);
		}
		// Every token list ends with an e token at offset sql.length(). This keeps lookahead at
		// current in range and lets errors at the end report that offset.
		addToken('e',"",sql.length());
	}
	
	private void addToken(char kind,String text,int start)
	{
		kinds.append(kind);
		tokens.add(text);
		starts.add(start);
	}
	
	private SqlStatement parseStatement()
		throws ProviderException
	{
		Object parsed;
		// The first keyword picks the statement kind. DROP and TRUNCATE must be followed by TABLE.
		if (accept("CREATE"))
			parsed = parseCreate();
		else if (accept("INSERT"))
			parsed = parseInsert();
		else if (accept("SELECT"))
			parsed = parseSelect();
		else if (accept("DROP"))
		{
			expect("TABLE");
			parsed = new DropStatement(parseTableName());
		}
		else if (accept("TRUNCATE"))
		{
			expect("TABLE");
			parsed = new TruncateStatement(parseTableName());
		}
		else
			throw expected("CREATE, INSERT, SELECT, DROP or TRUNCATE");
		
		// One trailing semicolon is optional. Any other leftover token, such as a second
		// statement, is an error.
		accept(";");
		if (kinds.charAt(current) != 'e')
			throw expected("the end of the statement");
		return new SqlStatement(parsed);
	}
	
	private CreateStatement parseCreate()
		throws ProviderException
	{
		expect("TABLE");
		// IF must be followed by NOT EXISTS. Without IF the flag stays false.
		boolean ifNotExists = accept("IF");
		if (ifNotExists)
		{
			expect("NOT");
			expect("EXISTS");
		}
		
		TableName table = parseTableName();
		List<ColumnDeclaration> columns = new ArrayList<ColumnDeclaration>();
		expect("(");
		do
		{
			// Column name and type are both plain name tokens, so any word such as INT or VARCHAR
			// is taken as a type, with no check against a list.
			String column = name();
			String dataType = name();
			int size = 0;
			int scale = 0;
			// The optional (size[,scale]) is read here. DECIMAL(10,2) gives size 10 and scale 2;
			// without parentheses both stay 0.
			if (accept("("))
			{
				size = number();
				if (accept(","))
					scale = number();
				expect(")");
			}
			
			// NOT must be followed by NULL and makes the column not nullable. A bare NULL, or
			// nothing, makes it nullable.
			boolean nullable = !accept("NOT");
			if (nullable)
				accept("NULL");
			else
				expect("NULL");
			columns.add(new ColumnDeclaration(column,dataType,size,scale,nullable));
		}
		while (accept(","));
		expect(")");
		return new CreateStatement(table,ifNotExists,columns);
	}
	
	private InsertStatement parseInsert()
		throws ProviderException
	{
		expect("INTO");
		TableName table = parseTableName();
		List<String> columns = new ArrayList<String>();
		expect("(");
		do
			columns.add(name());
		while (accept(","));
		expect(")");
		
		expect("VALUES");
		List<ValueExpression> values = new ArrayList<ValueExpression>();
		expect("(");
		do
			values.add(parseValue());
		while (accept(","));
		expect(")");
		// Counts must match exactly. (id, name) VALUES (1) fails, reporting the offset of the
		// token after the closing parenthesis.
		if (values.size() != columns.size())
			throw syntaxError(columns.size() + " columns are given " + values.size() + " values",starts.get(current));
		
		ValueList<ColumnValue> columnValues = new ValueList<ColumnValue>();
		for (int i = 0;i < columns.size();i++)
			columnValues.add(new ColumnValue(columns.get(i),values.get(i)));
		return new InsertStatement(table,columnValues);
	}
	
	private SelectStatement parseSelect()
		throws ProviderException
	{
		List<String> columns = new ArrayList<String>();
		// * is taken only as the whole list. It is stored as the name * for StatementBinder to
		// expand into the table's columns.
		if (accept("*"))
			columns.add("*");
		else
			do
				columns.add(name());
			while (accept(","));
		
		expect("FROM");
		TableName table = parseTableName();
		String alias = null;
		// An alias is read after AS, or from any bracketed name, or from any word except WHERE. So
		// FROM people p WHERE gives the alias p.
		if (accept("AS") || kinds.charAt(current) == 'n' || kinds.charAt(current) == 'w' && !at("WHERE"))
			alias = name();
		// Without WHERE the condition is null. Any tokens left after the condition are rejected by
		// the caller.
		WhereClause where = accept("WHERE") ? parseOr() : null;
		return new SelectStatement(table,alias,columns,where);
	}
	
	// OR joins AND groups, so AND binds tighter.
	private WhereClause parseOr()
		throws ProviderException
	{
		// For a OR b AND c, parseAnd first returns a, then the loop joins it with And(b,c), giving
		// Or(a,And(b,c)).
		WhereClause left = parseAnd();
		while (accept("OR"))
			left = new LogicalCondition(LogicalOperator.Or,left,parseAnd());
		return left;
	}
	
	private WhereClause parseAnd()
		throws ProviderException
	{
		WhereClause left = parseComparison();
		while (accept("AND"))
			left = new LogicalCondition(LogicalOperator.And,left,parseComparison());
		return left;
	}
	
	private WhereClause parseComparison()
		throws ProviderException
	{
		// A leading ( opens a group that restarts at the OR level, so parentheses override
		// precedence.
		if (accept("("))
		{
			WhereClause condition = parseOr();
			expect(")");
			return condition;
		}
		
		// Only equality is accepted: the left side must be a name and the operator must be =.
		String field = name();
		expect("=");
		// A ( after = must open a subquery, so = (1) fails with Expected SELECT.
		if (!accept("("))
			return new Comparison(field,parseValue());
		
		expect("SELECT");
		SubQuery query = new SubQuery(parseSelect());
		expect(")");
		return new Comparison(field,query);
	}
	
	private ValueExpression parseValue()
		throws ProviderException
	{
		// kind and text are read before accept so they describe the value token itself.
		char kind = kinds.charAt(current);
		String text = tokens.get(current);
		if (accept("NULL"))
			return new ValueExpression(new Literal(LiteralType.NULL,null),null);
		if (kind != 's' && kind != 'd' && kind != 'p')
			throw expected("a value");
		
		// A parameter's text keeps its @. A string holds its unquoted text, and a number holds its
		// digits as written.
		current++;
		if (kind == 'p')
			return new ValueExpression(null,text);
		return new ValueExpression(new Literal(kind == 's' ? LiteralType.STRING : LiteralType.NUMBER,text),null);
	}
	
	private TableName parseTableName()
		throws ProviderException
	{
		// Reads up to three dotted names and pads them with nulls in front, so the last name is
		// always the third part. people gives (null,null,people) and s.people gives
		// (null,s,people); a fourth part is not consumed.
		List<String> parts = new ArrayList<String>();
		parts.add(name());
		while (parts.size() < 3 && accept("."))
			parts.add(name());
		while (parts.size() < 3)
			parts.add(0,null);
		return new TableName(parts.get(0),parts.get(1),parts.get(2));
	}
	
	private String name()
		throws ProviderException
	{
		// Words and bracketed names both qualify, so a keyword such as SELECT is taken as a name
		// here.
		if (kinds.charAt(current) != 'w' && kinds.charAt(current) != 'n')
			throw expected("a name");
		return tokens.get(current++);
	}
	
	private int number()
		throws ProviderException
	{
		// Accepts only 1 to 9 plain digits, which always fit in an int; -5, 1.5 or a ten-digit
		// size fails.
		if (kinds.charAt(current) != 'd' || !tokens.get(current).matches("\\d{1,9}"))
			throw expected("a whole number");
		return Integer.parseInt(tokens.get(current++));
	}
	
	// Words match keywords in any case, symbols match exactly; other tokens never match.
	private boolean at(String text)
	{
		char kind = kinds.charAt(current);
		return (kind == 'w' || kind == 'x') && tokens.get(current).equalsIgnoreCase(text);
	}
	
	/**
	 * Consumes the token only on a match and otherwise leaves current alone, so callers can try
	 * alternatives in turn.
	 */
	private boolean accept(String text)
	{
		if (!at(text))
			return false;
		current++;
		return true;
	}
	
	private void expect(String text)
		throws ProviderException
	{
		if (!accept(text))
			throw expected(text);
	}
	
	private ProviderException expected(String what)
	{
		// Reports where parsing stopped, which is sql.length() when the current token is the end
		// token.
		return syntaxError("Expected " + what,starts.get(current));
	}
	
	private ProviderException syntaxError(String message,int position)
	{
		// The message ends with the offset, as in Expected FROM at position 14.
		return new ProviderException("QueryParser",message + " at position " + position + ".");
	}
}
