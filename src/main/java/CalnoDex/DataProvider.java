/*
 * Declares what a data source offers: availability and transaction control, catalog lookups, and
 * query work through cursors. In Example, a QueryParser is turned into a cursor by openCursor, and
 * that cursor is then handed to executeQuery with the bound parameters. Every method may throw any
 * Exception.
 */
package CalnoDex;

/**
 * A source of tables, metadata, transactions and query results.
 */
public interface DataProvider
{
	boolean isAvailable()
		throws Exception;
	
	void setAutoCommit(boolean autoCommit)
		throws Exception;
	
	void begin()
		throws Exception;
	
	void commit()
		throws Exception;
	
	void setIsolationLevel(int isolationLevel)
		throws Exception;
	
	void close()
		throws Exception;
	
	TableInfo[] getTables()
		throws Exception;
	
	ColumnInfo[] getColumns(String table)
		throws Exception;
	
	ProcedureColumnInfo[] getProcedureColumns(String catalog,String schema,String function,String[] includes)
		throws Exception;
	
	ColumnDescriptor[] getRows(String catalog,String schema,String table,String where)
		throws Exception;
	
	PrimaryKeyInfo[] getPrimaryKeys(String catalog,String schema,String table)
		throws Exception;
	
	IndexInfo[] getIndexInfo(String catalog,String schema,String table,int unique)
		throws Exception;
	
	ExportedKeyInfo[] getExportedKeys(String catalog,String schema,String table)
		throws Exception;
	
	ImportedKeyInfo[] getImportedKeys(String catalog,String schema,String table)
		throws Exception;
	
	TypeInfo[] getTypeInfo(String catalog,String schema,String type)
		throws Exception;
	
	/**
	 * The returned cursor is the handle that getRecord, executeQuery and release take back;
	 * DefaultCursor only holds the parser.
	 */
	Cursor openCursor(QueryParser parser)
		throws Exception;
	
	ResultRecord getRecord(Cursor cursor)
		throws Exception;
	
	QueryResult executeQuery(Cursor cursor,ParameterList parameters,int command)
		throws Exception;
	
	void flush()
		throws Exception;
	
	void rollbackAll()
		throws Exception;
	
	void reset()
		throws Exception;
	
	DataProvider getDelegate()
		throws Exception;
	
	void release(Cursor cursor)
		throws Exception;
}
