/*
 * Builds error text with MessageFormat, so {0} takes args[0] and a literal single quote must be
 * doubled.
 */
package CalnoDex;

import java.text.MessageFormat;

/**
 * Formats error messages.
 */
public class Messages
{
	public static String formatMessage(String pattern,Object[] args)
	{
		return MessageFormat.format(pattern,args);
	}
	
	public static ProviderException createError(String code,String pattern,Object[] args)
	{
		return new ProviderException(code,formatMessage(pattern,args));
	}
}
