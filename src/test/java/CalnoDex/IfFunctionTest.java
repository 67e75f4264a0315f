/*
 * Checks IfFunction: a case-sensitive match of the field with the first parameter returns the
 * second parameter or "true", otherwise the third or "false", and no parameters is an error.
 */
package CalnoDex;

import static org.junit.Assert.*;

import org.junit.Test;

public class IfFunctionTest
{
	@Test
	public void returnsGivenOrDefaultResults()
		throws Exception
	{
		IfFunction function = new IfFunction();
		assertEquals("true",function.evaluate("a",new String[] {"a"}));
		assertEquals("false",function.evaluate("A",new String[] {"a"}));
		assertEquals("yes",function.evaluate("a",new String[] {"a","yes"}));
		assertEquals("no",function.evaluate("b",new String[] {"a","yes","no"}));
		assertEquals("You must set at least one parameter.",assertThrows(ProviderException.class,() -> function.evaluate("a",new String[0])).getMessage());
	}
}
