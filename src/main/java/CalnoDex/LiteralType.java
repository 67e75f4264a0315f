package CalnoDex;

/**
 * The kinds of literal that the parser makes.
 */
public enum LiteralType
{
	NULL,
	STRING,
	NUMBER
}
