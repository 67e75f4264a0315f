package CalnoDex;

/**
 * The two digits of the numbers 0 to 99.
 */
public class DigitTable
{
	public static char[] pairOf(int value)
	{
		return new char[] {(char)('0' + value / 10),(char)('0' + value % 10)};
	}
	
	public static void appendPair(int value,StringBuilder builder)
	{
		builder.append(pairOf(value));
	}
}
