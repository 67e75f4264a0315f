package CalnoDex;

/**
 * What a provider is created in.
 */
public interface ProviderContext
{
}
