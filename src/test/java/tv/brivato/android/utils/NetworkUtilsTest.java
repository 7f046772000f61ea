/*
 * Checks that longToIpAddress takes the lowest byte as the first octet. 0xFE01A8C0 is a negative
 * int, and its top byte must still read as the unsigned 254.
 */
package tv.brivato.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkUtilsTest {

    @Test
    public void lowestByteIsFirstOctetEvenForNegativeInts() {
        assertEquals("192.168.1.1", NetworkUtils.longToIpAddress(0x0101A8C0));
        assertEquals("192.168.1.254", NetworkUtils.longToIpAddress(0xFE01A8C0));
    }
}
