package CalnoDex;

import java.util.ArrayList;

/**
 * The parameters handed in with a query.
 */
public class ParameterList extends ArrayList<Parameter>
{
}
