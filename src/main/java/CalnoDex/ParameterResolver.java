package CalnoDex;

/**
 * Finds parameters by name.
 */
public class ParameterResolver
{
	/**
	 * The parameter named ref, ignoring case and a leading @; null when none is.
	 */
	public static Parameter resolve(ParameterList parameters,String ref)
	{
		if (parameters == null || ref == null)
			return null;
		for (Parameter parameter : parameters)
			if (parameter != null && bare(ref).equalsIgnoreCase(bare(parameter.getName())))
				return parameter;
		return null;
	}
	
	private static String bare(String name)
	{
		return name != null && name.startsWith("@") ? name.substring(1) : name;
	}
}
