/*
 * Encodes bytes as standard Base64 with = padding, turning three input bytes into four output
 * characters and adding a space after every 15 full groups.
 */
package tv.brivato.android.utils;

public class Base64Encoder {

	private static final char[] alphabet="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray(); 

	/**
     * Encodes the byte array as Base64, inserting a space after every
     * 15 groups (60 output characters).
     *
     * @param buf the byte array (not null)
     * @return the Base64 string (not null)
     */
	public static String encode(byte[] buf) {
		int size = buf.length;
	    StringBuffer sb = new StringBuffer(buf.length * 3 / 2);
	    // end is the last start index of a full triple; with fewer than three bytes it is negative
	    // and the loop is skipped.
	    int end = size - 3;
	    int groups = 0;
	    int i = 0;
	    while (i <= end) 
	    {
	        int bits = (buf[i] & 0xff) << 16 | (buf[i + 1] & 0xff) << 8 | buf[i + 2] & 0xff;
	        sb.append(alphabet[bits >> 18 & 0x3f]);
	        sb.append(alphabet[bits >> 12 & 0x3f]);
	        sb.append(alphabet[bits >> 6 & 0x3f]);
	        sb.append(alphabet[bits & 0x3f]);
	        i += 3;
	        // groups counts groups since the last space, so a space follows the 15th, 30th and
	        // later groups; the padded tail never adds one.
	        if (groups >= 14) {
	            sb.append(" ");
	            groups = 0;
	        } else {
	            groups++;
	        }
	    }
	    // Two leftover bytes give three characters and one =, one byte gives two and ==, e.g.
	    // {0x4d} gives "TQ==".
	    if (i == size - 2) 
	    {
	        int bits = (buf[i] & 0xff) << 16 | (buf[i + 1] & 0xff) << 8;
	        sb.append(alphabet[bits >> 18 & 0x3f]);
	        sb.append(alphabet[bits >> 12 & 0x3f]);
	        sb.append(alphabet[bits >> 6 & 0x3f]);
	        sb.append("=");
	    } 
	    else if (i == size - 1) 
	    {
	        int bits = (buf[i] & 0xff) << 16;
	        sb.append(alphabet[bits >> 18 & 0x3f]);
	        sb.append(alphabet[bits >> 12 & 0x3f]);
	        sb.append("==");
	    }
	    return sb.toString();
	}
}
