package CalnoDex;

import java.util.Locale;
import java.util.Properties;

/**
 * A literal value written in the SQL.
 */
public class Literal
{
	private LiteralType type;
	private String text;
	
	public Literal(LiteralType type,String text)
	{
		this.type = type;
		this.text = text;
	}
	
	public LiteralType getType()
	{
		return type;
	}
	
	public String asString(String defaultValue)
	{
		return type == LiteralType.NULL ? defaultValue : text;
	}
	
	/**
	 * The text stored for a parameter's Java value; null stays null.
	 */
	public static String format(Object value,String format,Properties settings,Locale locale)
	{
		return value == null ? null : value.toString();
	}
}
