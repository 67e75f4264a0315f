package CalnoDex;

/**
 * The base of the library's functions.
 */
public abstract class BaseFunction
{
}
