package CalnoDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads values from a packet's bytes, in order.
 */
public class PacketReader
{
	private ByteBuffer buffer;
	
	public PacketReader(byte[] packet)
	{
		buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
	}
	
	// The next 8 bytes, little-endian.
	public long readLong()
	{
		return buffer.getLong();
	}
}
