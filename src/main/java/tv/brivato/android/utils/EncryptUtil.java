package tv.brivato.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;


import tv.brivato.android.modules.log.DebugLog;
/**
 * <pre>
 * 类描述：摘要与签名的工具类 
 * </pre>
 */
public class EncryptUtil {
	
	public final static String TAG = "EncryptUtil";
	public final static String MD5 = "MD5";
	public final static String SHA1 = "SHA-1";
	
	/**
	 * <pre>
	 * encrypt
	 *      计算字符串的摘要，并转为16进制字符串
	 *
	 * @param str 需要计算摘要的字符串
	 * @param algorithm 摘要算法，为空时使用MD5
	 * @return String 字符串为空或算法不支持时返回null
	 * </pre>
	 */
    public static String encrypt(String str, String algorithm){
        String reStr = null;
        // Blank input returns null, not a digest of the empty string.
        if (StringUtils.isBlank(str)) {
			return reStr;
		}
		// Uses the default charset, so digests of non-ASCII text depend on it.
		byte[] bt = str.getBytes();
		try {
			if (StringUtils.isBlank(algorithm)) {
				algorithm = MD5;
			}
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(bt);
			reStr = bytes2Hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return reStr;
    }

	/**
	 * <pre>
	 * bytes2Hex
	 * @param bts
	 * @return
	 * String
	 * </pre>
	 */
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		if (bts == null) {
			return des;
		}
		String tmp = null;
		for (byte b : bts) {
			// Masking avoids sign extension, and single digits get a leading zero: -1 gives "ff",
			// 10 gives "0a".
			tmp = Integer.toHexString(b & 0xFF);
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

	/**
	 * <pre>
     * 获取签名
     * 
     *      对 key + data + key 计算摘要，时间为奇数时用SHA-1，否则用MD5；
     *      在摘要的 (time & 0x1F) 位置放入8个字符的16进制随机数据，
     *      使用SHA-1时随机数据替换该位置的8个字符，使用MD5时直接插入。
     *      
     * @param data 数据字符串
     * @param time 时间(毫秒值)
     * @param key appkey或token
     * @return 16进制校验方式字符串
     * </pre>
     */
    public static String signature(String data, long time, String key) {
    	String source = key + data + key;
		if (StringUtils.isBlank(source)) {
			return "";
		}
		String result = "";
		try {
			// A negative odd time leaves remainder -1, so it uses MD5.
			String hashText = encrypt(source, (time % 2 == 1) ? SHA1 : MD5);
			// Offset is the low five bits, 0 to 31. Odd time 1005 uses SHA-1 (40 chars) with
			// offset 13 and overwrites chars 13 to 20. Even time 1004 inserts into MD5 (32 chars)
			// at offset 12. Either way the result is 40 chars.
			int offset = (int) time & 0x1F;
			Random rand = new Random();
			int r = rand.nextInt();
			StringBuilder hex = new StringBuilder();
			hex.append(Integer.toHexString(r));
			// Pads to exactly 8 digits; an int never needs more.
			while (hex.length() < 8) {
				hex.insert(0, '0');
			}
			String ct = hex.toString();
			result = hashText.substring(0, offset) + ct + hashText.substring(offset + ((time % 2 == 1) ? 8 : 0));
		} catch (Exception e) {
			DebugLog.debug(TAG, "Hash Not Supported", e);
		}
		return result;
	}
    
    /**
     * <pre>
     * byte 进行16进制转换为字符串
     * 
     * @param bytes
     * @param delimiter
     * @param toUpperCase
     * @return String
     * </pre>
     */
    public static String toHexString(byte[] bytes, String delimiter, boolean toUpperCase) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (toUpperCase) {
                hex = hex.toUpperCase();
            }
            if (hex.length() == 1) {
                hexString.append("0");
            }
            // The delimiter also follows the last byte: {0x0A, 0xFF} with ":" gives "0a:ff:".
            hexString.append(hex).append(delimiter);
        }
        return hexString.toString();
    }
}
