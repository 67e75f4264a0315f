package CalnoDex;

/**
 * What a decoded date/time value holds.
 */
public enum MysqlTimestampType
{
	MYSQL_TIMESTAMP_NONE,
	MYSQL_TIMESTAMP_ERROR,
	MYSQL_TIMESTAMP_DATE,
	MYSQL_TIMESTAMP_DATETIME,
	MYSQL_TIMESTAMP_TIME,
	MYSQL_TIMESTAMP_DATETIME_TZ
}
