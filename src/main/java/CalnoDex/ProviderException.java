package CalnoDex;

/**
 * An error raised by a provider, the parser or a function.
 */
public class ProviderException extends Exception
{
	public ProviderException(String source,String message)
	{
		super(message);
	}
}
