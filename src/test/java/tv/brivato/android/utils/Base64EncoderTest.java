/*
 * Checks Base64Encoder.encode against standard padded Base64. For long output it also expects a
 * space after every 60 characters, with java.util.Base64 as the reference.
 */
package tv.brivato.android.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class Base64EncoderTest {

    private static String encode(String s) {
        return Base64Encoder.encode(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void encodesStandardAlphabetWithPadding() {
        assertEquals("", encode(""));
        assertEquals("Zg==", encode("f"));
        assertEquals("Zm8=", encode("fo"));
        assertEquals("Zm9v", encode("foo"));
        assertEquals("Zm9vYmFy", encode("foobar"));
        // Bytes 0xfb 0xff split into the 6-bit values 62 and 63, which must encode as '+' and '/';
        // the 16 input bits need one = pad.
        assertEquals("+/8=", Base64Encoder.encode(new byte[] {(byte) 0xfb, (byte) 0xff}));
    }

    @Test
    public void insertsSpaceAfterEverySixtyCharacters() {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 37);
        }
        String plain = Base64.getEncoder().encodeToString(data);

        String encoded = Base64Encoder.encode(data);

        // 100 bytes make 34 groups of four, which is 136 characters. The expected text is 60
        // characters, a space, 60, a space and the last 16, with no trailing space.
        assertEquals(plain.substring(0, 60) + " " + plain.substring(60, 120) + " " + plain.substring(120),
                encoded);
    }
}
