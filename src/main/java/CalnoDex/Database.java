package CalnoDex;

import java.util.Properties;

/**
 * The context that providers run in, with its settings.
 */
public class Database implements ProviderContext
{
	private Properties settings = new Properties();
	
	public Properties getSettings()
	{
		return settings;
	}
}
