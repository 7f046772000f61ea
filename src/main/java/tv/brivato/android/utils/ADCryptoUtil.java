/*
 * Encodes an ad request string. Its bytes are XORed with a fresh random eight-byte key, the key is
 * put in front, the result is Base64-encoded on one line, and every Base64 character is then
 * swapped through keyMapper. The same input gives a different output on each call.
 */
package tv.brivato.android.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;


import tv.brivato.android.modules.log.DebugLog;
public class ADCryptoUtil {
    /**
     * Holds 65 keys: every digit, every ASCII letter, '+', '/' and '='. This covers every
     * character that default Base64 can emit, so the lookup at the end of cryptoADRequest never
     * misses.
     */
    public static Map<Character, Character> keyMapper;
    static {
        keyMapper = new HashMap<Character, Character>() {
            {
                put('0', 'a');
                put('1', '0');
                put('2', 'b');
                put('3', '1');
                put('4', 'c');
                put('5', '2');
                put('6', 'd');
                put('7', '3');
                put('8', 'e');
                put('9', '4');
                put('a', 'X');
                put('b', 'f');
                put('c', '5');
                put('d', 'g');
                put('e', '6');
                put('f', 'Y');
                put('g', 'h');
                put('h', '7');
                put('i', 'Z');
                put('j', 'i');
                put('k', '8');
                put('l', 'j');
                put('m', '-');
                put('n', '9');
                put('o', 'k');
                put('p', 'A');
                put('q', 'l');
                put('r', 'B');
                put('s', 'm');
                put('t', 'C');
                put('u', 'n');
                put('v', 'D');
                put('w', 'o');
                put('x', 'E');
                put('y', 'p');
                put('z', 'F');
                put('A', 'q');
                put('B', 'G');
                put('C', 'r');
                put('D', 'H');
                put('E', 's');
                put('F', 'P');
                put('G', 't');
                put('H', 'J');
                put('I', 'u');
                put('J', 'K');
                put('K', 'W');
                put('L', 'v');
                put('M', 'V');
                put('N', 'L');
                put('O', 'U');
                put('P', 'w');
                put('Q', 'M');
                put('R', 'T');
                put('S', 'x');
                put('T', 'N');
                put('U', 'S');
                put('V', 'y');
                put('W', 'O');
                put('X', 'R');
                put('Y', 'Q');
                put('Z', '_');
                put('/', 'z');
                put('=', 'I');
                put('+', '.');

            }
        };
    }

    private static byte[] getRandomKey(int keylength) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keylength; i++) {
            // nextInt(0xFF) yields 0 to 254. If the default charset encodes a char above 127 as
            // several bytes, the returned array is longer than keylength; callers read only its
            // first eight bytes.
            int number = random.nextInt(0xFF);
            sb.append((char) number);
        }
        return sb.toString().getBytes();
    }

    @SuppressLint("NewApi")
	public static String cryptoADRequest(String adJsonString) {
        DebugLog.debug("ADCryptoUtil", "start time: " + System.currentTimeMillis());
        // Uses the platform default charset. A null argument throws NullPointerException here.
        byte[] resourceBytes = adJsonString.getBytes();
        // Eight extra bytes hold the key in front. For example, a 10-byte input gives 18 bytes,
        // which encode to 24 Base64 characters. An empty input gives just the key, which encodes
        // to 12 characters ending in '='.
        byte[] destBytes = new byte[resourceBytes.length + 8];
        //加密Key,8字节
        byte[] keyByte = getRandomKey(8);
        // j cycles from 0 to 7, so byte i is XORed with keyByte[i % 8]; for example, byte 9 uses
        // key byte 1. The XOR overwrites resourceBytes in place.
        for (int i = 0, j = 0; i < resourceBytes.length; i++) {
            resourceBytes[i] = (byte) (resourceBytes[i] ^ keyByte[j]);
            if (j == 7) {
                j = 0;
            } else {
                j++;
            }
        }

        for (int i = 0; i < destBytes.length; i++) {
            if (i < 8) {
                destBytes[i] = keyByte[i];
            } else {
                destBytes[i] = resourceBytes[i - 8];
            }
        }

        // NO_WRAP keeps newline characters out of the output. keyMapper has no entry for them, so
        // a newline would make the unboxing below throw.
        char[] destBase64String = Base64.encodeToString(destBytes, Base64.NO_WRAP)
                .toCharArray();
        for (int i = 0; i < destBase64String.length; i++) {
            // This is a one-for-one character swap, so the length stays the same as the Base64
            // text.
            destBase64String[i] = keyMapper.get(destBase64String[i]);
        }
        DebugLog.debug("ADCryptoUtil", " end  time: " + System.currentTimeMillis());
        return String.copyValueOf(destBase64String);
    }
}
