/*
 * An in-memory SQL table store that implements DataProvider and TableProvider. Catalog, metadata
 * and transaction calls go to an optional delegate, while executeQuery runs CREATE, DROP,
 * TRUNCATE, INSERT and SELECT against CachedTable objects kept in the inner TableCache list.
 * Lookups match catalog, schema and table name first, then fall back to the table name alone. A
 * static LOCK, shared by every instance, guards inserts, drops, truncates, stored tables and the
 * row snapshot taken by a select. An INSERT creates its table when it is missing, and a SELECT
 * copies rows under the lock, then filters, binds and wraps them in a RowReader outside it.
 */
package CalnoDex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class CachingDataProvider implements DataProvider, TableProvider
{
	/**
	 * Static, so providers built on different contexts still queue their writes behind one another
	 * even though each has its own TableCache.
	 */
	private static Object LOCK = new Object();
	/**
	 * The context is cast, so the constructor throws ClassCastException for any context that is
	 * not a Database. It supplies settings for literal formatting and backs DefaultCursor,
	 * RowReader and ResultBuilder.
	 */
	private Database database;
	/**
	 * May be null. Every pass-through method checks it and falls back to an empty array, true,
	 * null or a no-op.
	 */
	private DataProvider delegate;
	private TableCache tableCache;
	
	public CachingDataProvider(ProviderContext context, DataProvider provider)
	{
		this.database = (Database)context;
		this.delegate = provider;
		this.tableCache = new TableCache();
	}
	
	@Override
	public boolean isAvailable()
		throws Exception
	{
		if (delegate != null)
			return delegate.isAvailable();
		
		return true;
	}
	
	@Override
	public void setAutoCommit(boolean autoCommit)
		throws Exception
	{
		if (delegate != null)
			delegate.setAutoCommit(autoCommit);
	}
	
	@Override
	public void begin()
		throws Exception
	{
		if (delegate != null)
			delegate.begin();
	}
	
	@Override
	public void commit()
		throws Exception
	{
		if (delegate != null)
			delegate.commit();
	}
	
	@Override
	public void setIsolationLevel(int isolationLevel)
		throws Exception
	{
		if (delegate != null)
			delegate.setIsolationLevel(isolationLevel);
	}
	
	/**
	 * Closing keeps the cached tables; only clearCache empties them.
	 */
	@Override
	public void close()
		throws Exception
	{
		
	}
	
	@Override
	public TableInfo[] getTables()
		throws Exception
	{
		if (delegate != null)
			return delegate.getTables();

		return new TableInfo[0];
	}
	
	@Override
	public ColumnInfo[] getColumns(String table)
		throws Exception
	{
		if (delegate != null)
			return delegate.getColumns(table);

		return new ColumnInfo[0];
	}
	
	@Override
	public ProcedureColumnInfo[] getProcedureColumns(String catalog,String schema,String function,String[] includes)
		throws Exception
	{
		if (delegate != null)
			return delegate.getProcedureColumns(catalog,schema,function,includes);
		
		return new ProcedureColumnInfo[0];
	}
	
	@Override
	public ColumnDescriptor[] getRows(String catalog,String schema,String table,String where)
		throws Exception
	{
		// Returns the cached table's column descriptors, not row data. It never consults the
		// delegate or creates a table, so an unknown table gives an empty array.
		CachedTable tableDefinition = findTable(new TableName(catalog,schema,table),false);
		return tableDefinition == null ? new ColumnDescriptor[0] : tableDefinition.getColumnDescriptors();
	}
	
	@Override
	public PrimaryKeyInfo[] getPrimaryKeys(String catalog,String schema,String table)
		throws Exception
	{
		if (delegate != null)
			return delegate.getPrimaryKeys(catalog,schema,table);
		
		return new PrimaryKeyInfo[0];
	}
	
	@Override
	public IndexInfo[] getIndexInfo(String catalog,String schema,String table,int unique)
		throws Exception
	{
		if (delegate != null)
			return delegate.getIndexInfo(catalog,schema,table,unique);

		return new IndexInfo[0];
	}
	
	@Override
	public ExportedKeyInfo[] getExportedKeys(String catalog,String schema,String table)
		throws Exception
	{
		if (delegate != null)
			return delegate.getExportedKeys(catalog,schema,table);

		return new ExportedKeyInfo[0];
	}
	
	@Override
	public ImportedKeyInfo[] getImportedKeys(String catalog,String schema,String table)
		throws Exception
	{
		if (delegate != null)
			return delegate.getImportedKeys(catalog,schema,table);

		return new ImportedKeyInfo[0];
	}
	
	@Override
	public TypeInfo[] getTypeInfo(String catalog,String schema,String type)
		throws Exception
	{
		if (delegate != null)
			return delegate.getTypeInfo(catalog,schema,type);

		return new TypeInfo[0];
	}
	
	@Override
	public Cursor openCursor(QueryParser parser)
		throws Exception
	{
		// The delegate's cursor is preferred. A DefaultCursor over this provider's database is
		// used when there is no delegate or the delegate returns null.
		Cursor cursor = null;
		if (delegate != null)
			cursor = delegate.openCursor(parser);

		if (cursor == null)
			cursor = new DefaultCursor(database,parser);
		
		return cursor;
	}
	
	@Override
	public ResultRecord getRecord(Cursor cursor)
		throws Exception
	{
		if (delegate != null)
			return delegate.getRecord(cursor);

		return null;
	}
	
	@Override
	public QueryResult executeQuery(Cursor cursor,ParameterList parameters,int command)
		throws Exception
	{
		// A SELECT is checked first and returns a reader result. Every other statement returns a
		// count result that is 1 for an INSERT and 0 for DROP, TRUNCATE, CREATE or a statement of
		// none of these kinds.
		SqlStatement statement = cursor.getQuery().getStatement();
		int recordsAffected = 0;
		if (statement.getSelect() != null)
			return executeSelect(statement,parameters);
		else if (statement.getInsert() != null)
			synchronized (LOCK)
			{
				// Held because bindAndInsert can add a new table to the shared list through
				// findTable.
				recordsAffected = bindAndInsert(statement.getInsert(),parameters);
			}
		else if (statement.getDrop() != null)
			dropTable(statement.getDrop());
		else if (statement.getTruncate() != null)
			truncateTable(statement.getTruncate());
		else if (statement.getCreate() != null)
			createTable(statement.getCreate());

		return fetchRowResult(recordsAffected);
	}
	
	@Override
	public void flush()
		throws Exception
	{
		
	}
	
	@Override
	public void rollbackAll()
		throws Exception
	{
		
	}
	
	@Override
	public void reset()
		throws Exception
	{
		
	}
	
	@Override
	public DataProvider getDelegate()
		throws Exception
	{
		return delegate;
	}
	
	@Override
	public void release(Cursor cursor)
		throws Exception
	{
		
	}
	
	public void clearCache()
	{
		tableCache.clearTables();
	}
	
	public TableRow[] getTableRows(TableName table)
		throws Exception
	{
		CachedTable tableDefinition = findTable(table,false);
		if (tableDefinition != null)
		{
			// The rows are copied into a new array, so callers can't change the table's list
			// through the result.
			List rows = tableDefinition.getRows();
			return (TableRow[])rows.toArray(new TableRow[rows.size()]);
		}
		else
			return new TableRow[0];
	}
	
	public int populateResult(CachedTable tableDefinition,ValueList<ColumnValue> rows,Vector values, int command)
		throws Exception
	{
		// Same as the keyed variant with no key columns.
		return populateResultWithKeys(tableDefinition,rows,null,values,command);
	}
	
	public int populateResultWithKeys(CachedTable tableDefinition,ValueList<ColumnValue> rows,ArrayList<String> keys,Vector values,int command)
		throws Exception
	{
		// A null column map marks a table that has no rows yet. collectMap then registers the
		// columns and keys and returns the new map; otherwise command 0 registers the given
		// columns again before the row is added.
		HashMap map = tableDefinition.getColumnMap();
		if (map == null)
			map = collectMap(tableDefinition,rows,keys);
		else if (command == 0)
		{
			int count = rows.size();
			for (int i = 0;i < count;i++)
				tableDefinition.addColumn(rows.get(i));
		}
		
		// Each call appends exactly one row holding the values vector against the column map,
		// which is why 1 is returned.
		tableDefinition.addRow(new RowEntry(new RowData("",new RowValues(false,map,values,null)),true));
		return 1;
	}
	
	@Override
	public CachedTable lookupTable(TableName table)
		throws Exception
	{
		return findTable(table,false);
	}
	
	public CachedTable lookupOrCreateTable(TableName table,boolean create)
		throws Exception
	{
		return findTable(table,create);
	}
	
	public boolean hasEntry(CachedTable tableDefinition)
	{
		// Tests for membership of this exact definition in the list, not for a lookup by name.
		return tableCache.tables.contains(tableDefinition);
	}
	
	public void dropTable(DropStatement statement)
		throws Exception
	{
		TableName table = statement.getTable();
		synchronized (LOCK)
		{
			// Dropping a table that is not cached is silently ignored.
			if (tableCache.containsTable(table))
				tableCache.removeTable(table);
		}
	}
	
	public void truncateTable(TruncateStatement statement)
		throws Exception
	{
		TableName table = statement.getTable();
		synchronized (LOCK)
		{
			if (tableCache.containsTable(table))
			{
				// The definition stays, with its columns, and only its rows are removed.
				CachedTable tableDefinition = tableCache.getTable(table);
				if (tableDefinition != null)
					tableDefinition.clearRows();
			}
		}
	}
	
	public void createTable(CreateStatement statement)
		throws Exception
	{
		TableName table = statement.getTable();
		// An existing table is an error only without IF NOT EXISTS; with it, the cache stays as it is.
		if (tableCache.containsTable(table) && !statement.isIfNotExists())
			throw Messages.createError("ExecuteException",
						 "The table [{0}] already exists.",new Object[] {table.getTableName()});
		if (tableCache.containsTable(table))
			return;

		// Column positions count from 0 in declaration order, and nullability is stored as the
		// text "true" or "false".
		List columns = new ArrayList();
		int position = 0;
		for (ColumnDeclaration column : statement.getColumnDeclarations())
		{
			columns.add(ColumnMetadata.create(null,
										null,
										table.getTableName(),
										column.columnName,
										column.dataType,
										position++,
										column.getSize(),
										column.scale,
										false,
										column.nullable ? "true" : "false",
										"",
										"",
										column.description,
										false,
										"false",
										false));
		}
		
		storeTable(new CachedTable(table,columns));
	}
	
	private void storeTable(CachedTable tableDefinition)
		throws Exception
	{
		synchronized (LOCK)
		{
			tableCache.addTable(tableDefinition);
		}
	}
	
	private QueryResult executeSelect(SqlStatement statement,ParameterList parameters)
		throws Exception
	{
		SelectStatement select = statement.getSelect();
		String tableAlias = select.getTableAlias();

		List rows = new ArrayList();
		ColumnDescriptor[] columns = null;

		// The lock is held only while a copy of the row list and the descriptors are fetched;
		// filtering and binding run outside it.
		synchronized (LOCK)
		{
			CachedTable tableDefinition = findTable(select.getTable(),false);
			if (tableDefinition != null)
			{
				rows = new ArrayList(tableDefinition.getRows());
				columns = tableDefinition.getColumnDescriptors();
			}
		}
		
		// An unknown table still goes through binding with no columns and no rows, so the result
		// is empty rather than an error.
		if (columns == null)
			columns = new ColumnDescriptor[0];
		
		List filteredRows = filterRows(rows,select.getWhere(),parameters);
		
		Hashtable tableColumns = new Hashtable();
		// tableAlias must be non-null here; the lower-cased alias is the key the binder and the
		// reader both use to find the columns.
		tableColumns.put(tableAlias.toLowerCase(),new ColumnSet(columns));
		
		SqlStatement template = StatementBinder.bind(statement,tableColumns,null);
		RowReader reader = new RowReader(database,template.getSelect(),filteredRows);
		// Stored nulls are written as this marker on insert, so the reader is given the same
		// marker to recognise them.
		reader.setNullMarker(SqlConstants.NULL_MARKER);
		reader.setTableColumns(tableColumns);
		return new ReaderResult(reader);
	}
	
	private int bindAndInsert(InsertStatement statement,ParameterList parameters)
		throws Exception
	{
		// With create true, the first INSERT into an unknown table makes a table with no declared
		// columns.
		CachedTable tableDefinition = findTable(statement.getTable(),true);
		ValueList columns = statement.getValues();
		int count = columns.size();
		// Each named column is registered before binding, so indexOfColumn can resolve every
		// column in the statement.
		for (int i = 0;i < count;i++)
			tableDefinition.addColumn((ColumnValue)columns.get(i));
		
		int currentIndex = 0;
		Vector rowData = new Vector(tableDefinition.getColumnCount());
		// setSize fills the vector with nulls, so set() at any column index works and columns the
		// INSERT omits stay null.
		rowData.setSize(tableDefinition.getColumnCount());
		for (int i = 0;i < count;i++)
		{
			String literal = null;
			ColumnValue column = (ColumnValue)columns.get(i);
			int columnIndex = tableDefinition.indexOfColumn(column.getColumnName());
			int parameterCount = parameters == null ? 0 : parameters.size();
			// Placeholders take parameters in order. For VALUES (?, 'x', ?) with two parameters,
			// the first column gets parameter 0 and the third gets parameter 1; a third
			// placeholder would throw.
			if (column.getExpression().isParameter())
			{
				if (currentIndex >= parameterCount)
					throw new ProviderException("CDataStatement",
												   Messages.formatMessage("Unable to bind the parameter: {0}.",
															 new Object[] {column.getExpression().getParameterName()}));

				Parameter parameter = parameters.get(currentIndex++);
				if (parameter == null)
					throw new ProviderException("CDataStatement",
												   Messages.formatMessage("Unable to bind the parameter: {0}.",
															 new Object[] {column.getExpression().getParameterName()}));

				literal = Literal.format(parameter.getValue(),null,database.getSettings(),Locale.getDefault());
			}
			else
			{
				Literal value = column.getValueLiteral();
				if (LiteralType.NULL == value.getType())
					literal = null;
				else
					literal = value.asString(null);
			}
				
			// A SQL NULL, whether bound or literal, is stored as NULL_MARKER, never as a Java
			// null.
			rowData.set(columnIndex,literal == null ? SqlConstants.NULL_MARKER : literal);
		}

		// Command 0 makes populateResultWithKeys register the columns again when the table already
		// has a column map.
		populateResult(tableDefinition,statement.getValues(),rowData,0);
		return 1;
	}
	
	private CachedTable findTable(TableName table,boolean create)
		throws Exception
	{
		// Takes no lock itself. executeSelect and the insert path in executeQuery call it while
		// holding LOCK; getRows, getTableRows and the lookup methods do not.
		CachedTable result;
		if (tableCache.containsTable(table))
			result = tableCache.getTable(table);
		else if (create)
		{
			// Starts with null columns, so its column map stays null until the first row is
			// populated.
			result = new CachedTable(table,null);
			tableCache.addTable(result);
		}
		else
			return null;
		
		return result;
	}
	
	private QueryResult fetchRowResult(int recordsAffected)
		throws Exception
	{
		ResultBuilder results = new ResultBuilder(database,null);
		return results.setRecordsAffected(recordsAffected).build();
	}
	
	private List<TableRow> filterRows(List<TableRow> rows,WhereClause where,ParameterList parameters)
		throws Exception
	{
		// Matching rows keep their original order.
		List results = new ArrayList();
		Iterator i = rows.iterator();
		while (i.hasNext())
		{
			TableRow row = (TableRow)i.next();
			if (matchesCondition(row,where,parameters))
				results.add(row);
		}
		
		return results;
	}
	
	private boolean matchesCondition(TableRow row,Condition condition,ParameterList parameters)
		throws Exception
	{
		// AND and OR recurse on both sides with short-circuit evaluation. A LogicalCondition with
		// any other operator, a null condition or an unknown type falls through to true, so a
		// select without WHERE returns every row.
		if (condition instanceof LogicalCondition)
		{
			if (((LogicalCondition)condition).getOperator() == LogicalOperator.And)
				return (matchesCondition(row,((LogicalCondition)condition).getLeft(),parameters)
					&& matchesCondition(row,((LogicalCondition)condition).getRight(),parameters));
			else if (((LogicalCondition)condition).getOperator() == LogicalOperator.Or)
				return (matchesCondition(row,((LogicalCondition)condition).getLeft(),parameters)
					|| matchesCondition(row,((LogicalCondition)condition).getRight(),parameters));
		}
		else if (condition instanceof Comparison)
		{
			Comparison expression = (Comparison)condition;
			if (expression.getLeftOperand() instanceof SubQuery || 
			    expression.getRightOperand() instanceof SubQuery)
				throw Messages.createError("",
							 "This query expression is not supported.",
							 new Object[0]);

			String value = null;

			// The value comes from the bound parameter when one resolves, otherwise from the right
			// operand. A failure, such as an unbound parameter, is raised.
			Parameter param = ParameterResolver.resolve(parameters,expression.getParameterRef());
			if (param != null)
				value = Literal.format(param.getValue(),null,database.getSettings(),Locale.getDefault());
			else if (expression.getRightOperand() == null)
				value = null;
			else
				value = expression.getRightOperand().getLiteral().asString(null);
	
			// A missing field raises ProviderException, which is swallowed and leaves fieldValue
			// null, so that row matches only a null comparison value.
			String field = TextUtil.normalizeName(expression.getFieldName(),true);
			String fieldValue = null;
			try
			{
				fieldValue = row.getField(field);
			}
			catch (ProviderException e)
			{
			}

			// The test is case-insensitive text equality, and the comparison's operator is not
			// read. For example, a value 'Bob' matches a stored 'bob'.
			if (value == null)
				return fieldValue == null;
			else
				return value.equalsIgnoreCase(fieldValue);						
		}
		
		return true;
	}
	
	private HashMap collectMap(CachedTable tableDefinition,ValueList<ColumnValue> values,ArrayList<String> keys)
	{
		// Every column of the first row is registered before the keys, and the map returned is the
		// one the table built from them.
		Iterator i = values.iterator();
		while (i.hasNext())
		{
			ColumnValue value = (ColumnValue)i.next();
			tableDefinition.addColumn(value);
		}

		tableDefinition.setKeys(keys);
		return tableDefinition.getColumnMap();
	}
	
	/**
	 * A plain list searched linearly, with no synchronisation of its own; callers rely on LOCK for
	 * concurrent use.
	 */
	class TableCache
	{
		private ArrayList<CachedTable> tables;
		
		public TableCache()
		{
			tables = new ArrayList<CachedTable>();
		}
		
		// Matches on the full key first, then on the table name alone
		public boolean containsTable(TableName table)
		{
			if (table == null)
				return false;

			int count = tables.size();
			for (int i = 0;i < count;i++)
			{
				CachedTable tableDefinition = tables.get(i);
				// Exact catalog, schema and name match pass.
				if (sameTableKey(tableDefinition.getKey(),table))
					return true;
			}

			// Fallback pass: a request for a table in schema A finds a table of the same name in
			// schema B when no exact match exists.
			for (int i = 0;i < count;i++)
			{
				CachedTable tableDefinition = tables.get(i);
				if (TextUtil.namesEqual(tableDefinition.getKey().getTableName(),table.getTableName()))
					return true;
			}
			
			return false;
		}
		
		/**
		 * Uses the same two passes in the same order as containsTable, so it returns the table
		 * that containsTable reported.
		 */
		public CachedTable getTable(TableName table)
		{
			if (table == null)
				return null;

			int count = tables.size();
			for (int i = 0;i < count;i++)
			{
				CachedTable tableDefinition = tables.get(i);
				if (sameTableKey(tableDefinition.getKey(),table))
					return tableDefinition;
			}

			for (int i = 0;i < count;i++)
			{
				CachedTable tableDefinition = tables.get(i);
				if (TextUtil.namesEqual(tableDefinition.getKey().getTableName(),table.getTableName()))
					return tableDefinition;
			}

			return null;
		}
		
		public void addTable(CachedTable tableDefinition)
		{
			// No duplicate check, so adding a second table with the same key leaves the earlier
			// one to win every lookup.
			tables.add(tableDefinition);
		}
		
		public boolean removeEntry(CachedTable tableDefinition)
		{
			return tables.remove(tableDefinition);
		}
		
		/**
		 * Removes only the first match, preferring an exact key over a name-only match; an
		 * unmatched or null name does nothing.
		 */
		public void removeTable(TableName table)
		{
			if (table == null)
				return;

			int index = -1;
			int count = tables.size();
			for (int i = 0;i < count;i++)
			{
				CachedTable tableDefinition = tables.get(i);
				if (sameTableKey(tableDefinition.getKey(),table))
				{
					index = i;
					break;
				}
			}
			
			if (index == -1)
			{
				for (int i = 0;i < count;i++)
				{
					CachedTable tableDefinition = tables.get(i);
					if (TextUtil.namesEqual(tableDefinition.getKey().getTableName(),table.getTableName()))
					{
						index = i;
						break;
					}
				}
			}
			
			if (index == -1)
				return;
			
			tables.remove(index);
		}
		
		public void clearTables()
		{
			tables.clear();
		}
		
		/**
		 * All three parts must compare equal under TextUtil.namesEqual.
		 */
		private boolean sameTableKey(TableName first,TableName second)
		{
			if (!TextUtil.namesEqual(first.getCatalog(),second.getCatalog()))
				return false;
			if (!TextUtil.namesEqual(first.getSchema(),second.getSchema()))
				return false;
			if (!TextUtil.namesEqual(first.getTableName(),second.getTableName()))
				return false;
			return true;
		}
	}
}
