package CalnoDex;

/**
 * A function of a field's text and its parameters.
 */
public interface StringFunction
{
	String evaluate(String field,String[] parameters)
		throws ProviderException;
}
