package CalnoDex;

/**
 * A decoded date/time value; fraction is in microseconds, timeZoneOffset in seconds.
 */
public class DatetimeValue
{
	public boolean negative;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public long fraction;
	public int timeZoneOffset;
	public MysqlTimestampType type = MysqlTimestampType.MYSQL_TIMESTAMP_NONE;
}
