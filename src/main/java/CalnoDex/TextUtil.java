package CalnoDex;

/**
 * Text helpers for names and numbers.
 */
public class TextUtil
{
	public static String className(Object value)
	{
		return value.getClass().getSimpleName();
	}
	
	public static String toText(long value)
	{
		return Long.toString(value);
	}
	
	/**
	 * Drops the brackets around a name, and lower-cases it when asked.
	 */
	public static String normalizeName(String name,boolean lowerCase)
	{
		if (name == null)
			return null;
		if (name.length() > 1 && name.startsWith("[") && name.endsWith("]"))
			name = name.substring(1,name.length() - 1);
		return lowerCase ? name.toLowerCase() : name;
	}
	
	/**
	 * True when both names are null, or equal ignoring case and brackets.
	 */
	public static boolean namesEqual(String first,String second)
	{
		if (first == null || second == null)
			return first == second;
		return normalizeName(first,false).equalsIgnoreCase(normalizeName(second,false));
	}
}
