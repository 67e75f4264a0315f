/*
 * Turns a column's full metadata into a ColumnDescriptor, keeping only name, type, position, size,
 * scale, nullability and description.
 */
package CalnoDex;

/**
 * Makes column descriptors from a column's metadata.
 */
public class ColumnMetadata
{
	public static ColumnDescriptor create(String catalog,String schema,String table,String column,String dataType,
		int position,int size,int scale,boolean autoIncrement,String nullable,String defaultValue,String collation,
		String description,boolean key,String readOnly,boolean hidden)
	{
		// Nullable is true only for the exact string "true"; null, "TRUE" or "YES" give false.
		return new ColumnDescriptor(column,dataType,position,size,scale,"true".equals(nullable),description);
	}
}
