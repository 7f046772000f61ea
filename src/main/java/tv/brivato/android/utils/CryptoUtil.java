/*
 * Scrambles a string by XOR with a random key, puts the key in front, Base64-encodes the bytes
 * without line breaks and then swaps characters through charMap.
 */
package tv.brivato.android.utils;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import tv.brivato.android.modules.log.DebugLog;

public class CryptoUtil {

	/**
	 * Swaps are paired, + with x and / with y, so mapping twice restores the text, e.g. "x+/"
	 * becomes "+xy".
	 */
	public static Map<Character, Character> charMap = new HashMap<Character, Character>() {
		private static final long serialVersionUID = 1L;

		{
            put('+', 'x');
            put('/', 'y');
            put('x', '+');
            put('y', '/');
        }
    };

	public static String encrypt(String rawData) {
		
		DebugLog.debug("ADCryptoUtil", "start time: "+System.currentTimeMillis());
	    byte[] dataBytes = rawData.getBytes();
	    byte[] resultBytes = new byte[8+dataBytes.length];
	    byte[] randomKey = randomBytes(8);
	    int keyIndex = 0;
	    // The key repeats every eight bytes, so the data byte at index 8 reuses key byte 0.
	    for (int i=0; i<dataBytes.length; i++) {
	        dataBytes[i] ^= randomKey[keyIndex];
	        if (keyIndex == 7) {
	            keyIndex = 0;
	        } else {
	            keyIndex++;
	        }
	    }
	    // Output is the first eight key bytes followed by the XORed data; any key bytes past the
	    // eighth are dropped.
	    for (int i=0; i<resultBytes.length; i++) {
	        if (i < 8) {
	            resultBytes[i] = randomKey[i];
	        } else {
	            resultBytes[i] = dataBytes[i-8];
	        }
	    }
	    
	    String base64Result = Base64.encodeToString(resultBytes, Base64.NO_WRAP);
	    char[] charValues = base64Result.toCharArray();
	    for (int i=0; i<charValues.length; i++) {
	        Character swapped = charMap.get(charValues[i]);
	        if (swapped != null) {
	            charValues[i] = swapped;
	        }
	    }
		DebugLog.debug("ADCryptoUtil", " end  time: "+System.currentTimeMillis());
	    return String.copyValueOf(charValues);
	}

	/**
	 * Values 0 to 254 become chars encoded in the default charset, so the array can be longer than
	 * length.
	 */
	public static byte[] randomBytes(int length) {
		Random randGen = new Random();
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<length; i++) {
			buffer.append((char) randGen.nextInt(255));
		}
		return buffer.toString().getBytes();
	}
	
}
