package CalnoDex;

import java.util.ArrayList;

/**
 * A list of values in the order the SQL gives them.
 */
public class ValueList<T> extends ArrayList<T>
{
}
