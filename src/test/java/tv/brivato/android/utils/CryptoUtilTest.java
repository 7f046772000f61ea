/*
 * Decodes CryptoUtil.encrypt output by hand to pin its layout. The layout is Base64 with '+'/'/'
 * swapped for 'x'/'y', holding 8 key bytes followed by the payload XORed with that key, repeating.
 */
package tv.brivato.android.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void payloadIsKeyThenXoredDataInSwappedBase64() {
        String raw = "{\"id\":\"m1???\",\"t\":\"xy+/\"}";
        String encrypted = CryptoUtil.encrypt(raw);

        StringBuilder base64 = new StringBuilder();
        for (char c : encrypted.toCharArray()) {
            // The swap is its own inverse, so the same mapping turns the output back into plain
            // Base64 before decoding.
            base64.append(c == 'x' ? '+' : c == 'y' ? '/' : c == '+' ? 'x' : c == '/' ? 'y' : c);
        }
        byte[] bytes = Base64.decode(base64.toString(), Base64.NO_WRAP);
        byte[] data = new byte[bytes.length - 8];
        for (int i = 0; i < data.length; i++) {
            // Payload byte i uses key byte i mod 8; for example, payload byte 9 is XORed with the
            // second key byte.
            data[i] = (byte) (bytes[8 + i] ^ bytes[i % 8]);
        }
        assertEquals(raw, new String(data));
    }
}
