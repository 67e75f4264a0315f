/*
 * Returns the second parameter (default "true") when the field equals the first parameter,
 * otherwise the third parameter (default "false").
 */
package CalnoDex;

public class IfFunction extends BaseFunction
	implements StringFunction
{
	@Override
	public String evaluate(String field,String[] parameters)
		throws ProviderException
	{
		String returnIfTrue = "true";
		String returnIfFalse = "false";
		
		if (parameters.length < 1)
			throw new ProviderException(TextUtil.className(this),"You must set at least one parameter.");
		
		if (parameters.length > 1)
			returnIfTrue = parameters[1];
		if (parameters.length > 2)
			returnIfFalse = parameters[2];

		// The match is case-sensitive, and a null field throws NullPointerException.
		return field.equals(parameters[0]) ? returnIfTrue : returnIfFalse;
	}
}
