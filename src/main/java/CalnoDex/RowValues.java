package CalnoDex;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

/**
 * A row's values, found by name through the column map that its table's rows share.
 */
public class RowValues
{
	private HashMap columnMap;
	private Vector values;
	
	public RowValues(boolean readOnly,HashMap columnMap,Vector values,Object owner)
	{
		this.columnMap = columnMap;
		this.values = values;
	}
	
	public String getField(String name)
		throws ProviderException
	{
		Integer index = (Integer)columnMap.get(TextUtil.normalizeName(name,true));
		if (index == null)
			throw Messages.createError("RowValues","The column [{0}] does not exist.",new Object[] {name});
		// A row stored before the column was added is shorter than the map.
		return index < values.size() ? Objects.toString(values.get(index),null) : null;
	}
}
