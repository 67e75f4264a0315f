package CalnoDex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Binds a select to its table's columns.
 */
public class StatementBinder
{
	/**
	 * A copy of the statement whose select names every column it reads, * becoming the table's
	 * columns in order. A name the table lacks is an error; a missing table, which has no
	 * columns, gives none.
	 */
	public static SqlStatement bind(SqlStatement statement,Hashtable tableColumns,Object options)
		throws ProviderException
	{
		SelectStatement select = statement.getSelect();
		ColumnSet columnSet = (ColumnSet)tableColumns.get(select.getTableAlias().toLowerCase());
		List<String> names = new ArrayList<String>();
		if (columnSet.getColumns().length > 0)
			for (String name : select.getColumns())
			{
				if (name.equals("*"))
					for (ColumnDescriptor column : columnSet.getColumns())
						names.add(column.getName());
				else if (columnSet.findColumn(name) == null)
					throw Messages.createError("StatementBinder","The column [{0}] does not exist.",new Object[] {name});
				else
					names.add(name);
			}
		return new SqlStatement(new SelectStatement(select.getTable(),select.getTableAlias(),names,select.getWhere()));
	}
}
