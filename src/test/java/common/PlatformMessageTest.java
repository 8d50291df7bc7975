/*
 * One round trip through PlatformMessage: it writes a command, a null string, a string, an int and
 * raw bytes, checks the exact wire bytes, then reads them back in the same order.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlatformMessageTest {

	@Test
	public void writtenAsTheAppReadsBackAsTheEngine() {
		PlatformMessage msg = new PlatformMessage();
		msg.setCmdId(7);
		msg.setString(null);
		msg.setString("sid");
		msg.setInt(258);
		msg.setData(new byte[] {9, 8}, 2);

		// Trace: command 7 is 0,7; null is written as a zero length, 0,0, and read back as "";
		// "sid" is 0,3 followed by its bytes; 258 = 256 + 2 is 0,0,1,2; the raw bytes 9,8 follow
		// with no length.
		byte[] data = msg.getData();
		// Big-endian short command, then UTF strings with a short length.
		assertArrayEquals(new byte[] {0, 7, 0, 0, 0, 3, 's', 'i', 'd', 0, 0, 1, 2, 9, 8}, data);

		PlatformMessage read = new PlatformMessage();
		read.setData(data, data.length);
		read.rcv();
		assertEquals(7, read.getCmdId());
		assertEquals("", read.getString());
		assertEquals("sid", read.getString());
		assertEquals(258, read.getInt());
		assertArrayEquals(new byte[] {9, 8}, read.getBytes(2));
	}
}
