/*
 * Hashes a string with a named MessageDigest algorithm and renders the digest bytes as lowercase
 * hex.
 */
package tv.brivato.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;

public class DigestUtil {

	/**
	 * 将字符串用digest计算，当digest为空时用MD5
	 */
	public static String digest(String data, String digest) {
		String digestRet = null;
		// Blank data or an unknown algorithm name returns null; a blank algorithm name selects
		// MD5.
		if (!StringUtils.isBlank(data)) {
			byte[] dataBin = data.getBytes();
			try {
				MessageDigest digestTool = MessageDigest.getInstance(StringUtils
						.isBlank(digest) ? "MD5" : digest);
				digestTool.update(dataBin);
				byte[] digestBin = digestTool.digest();
				digestRet = toHex(digestBin);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return digestRet;
	}
	
	public static String toHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // Masking with 255 makes negative bytes positive, e.g. -1 gives "ff", and single
                // digits get a leading 0, so 10 gives "0a".
                String s = Integer.toHexString(b & 255);
                if (s.length() == 1) {
                    buf.append('0');
                }
                buf.append(s);
            }
        }
        return buf.toString();
    }

}
