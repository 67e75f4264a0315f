/*
 * Checks that DatetimePacker turns an eight-byte little-endian packed value into SQL text: write
 * unpacks it through a PacketReader into a DatetimeValue for a field type, then appends it with
 * the given fractional digits. The asserts show types 7 and 12 giving date-times, 10 a date, 11 a
 * time, and 3 being rejected.
 */
package CalnoDex;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class DatetimePackerTest
{
	private static String write(int fieldType,long packed,int fractionalDigits)
		throws Exception
	{
		DatetimeValue value = new DatetimeValue();
		DatetimePacker.unpackDatetime(new PacketReader(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(packed).array()),fieldType,value);
		StringBuilder sql = new StringBuilder();
		DatetimePacker.appendValue(value,sql,fractionalDigits);
		return sql.toString();
	}
	
	private static long time(int hour,int minute,int second,long micros)
	{
		// Hour starts at bit 12, minute at bit 6 and second in the low six bits, all above 24 bits
		// of microseconds.
		return ((long)(hour << 12 | minute << 6 | second) << 24) | micros;
	}
	
	@Test
	public void writesDatetimesAndDates()
		throws Exception
	{
		long packed = ((((2024L * 13 + 3) << 5 | 15) << 17) << 24) + time(13,45,30,123456);
		assertEquals("2024-03-15 13:45:30",write(7,packed,0));
		assertEquals("2024-03-15 13:45:30.123",write(12,packed,3));
		assertEquals("2024-03-15 13:45:30.123456",write(12,packed,6));
		assertEquals("2024-03-15",write(10,packed,6));
	}
	
	@Test
	public void writesTimesWithoutTerminator()
		throws Exception
	{
		// Negating the packed value gives a negative time, and hours may pass 24.
		assertEquals("-838:59:59",write(11,-time(838,59,59,0),0));
		assertEquals("08:05:03.000500",write(11,time(8,5,3,500),6));
		assertEquals("123:00:00.5",write(11,time(123,0,0,500000),1));
	}
	
	@Test
	public void rejectsOtherTypesAndWritesNothingWithoutOne()
	{
		assertThrows(Exception.class,() -> write(3,0,0));
		StringBuilder sql = new StringBuilder();
		// A DatetimeValue that was never filled appends nothing.
		DatetimePacker.appendValue(new DatetimeValue(),sql,0);
		assertEquals("",sql.toString());
	}
}
