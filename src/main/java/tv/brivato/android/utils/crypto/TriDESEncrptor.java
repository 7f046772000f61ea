package tv.brivato.android.utils.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Triple-DES (DESede, CBC, PKCS5 padding) for the login file the app keeps on the device. The
 * output of {@link #encrypt(byte[])} is the raw bytes written to the file: an 8-byte random IV
 * followed by the cipher text; {@link #decrypt(byte[])} takes the same layout back. Both return
 * null on any failure, which the callers treat as "nothing stored".
 */
public class TriDESEncrptor {

	private static final String TAG = "TriDESEncrptor";
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	/**
	 * The DES block is 8 bytes, so the CBC IV is 8 bytes too.
	 */
	private static final int IV_LENGTH = 8;

	/**
	 * The app's own 24-byte local-storage key (three DES keys). The file it protects is written and
	 * read only by this app, so no server shares it.
	 */
	private static final byte[] KEY = "tv.brivato.android.login".getBytes();

	private TriDESEncrptor() {
	}

	private static SecretKey secretKey() throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		return factory.generateSecret(new DESedeKeySpec(KEY));
	}

	/**
	 * Encrypts the bytes; returns IV + cipher text, or null when the input is null or the cipher
	 * fails.
	 */
	public static byte[] encrypt(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh IV on every call, so equal data gives different files. The IV is stored in
			// front because decrypt needs it.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data);
			// Example: 20 bytes of data pad to 24 cipher bytes, so the result is 8 + 24 = 32
			// bytes.
			byte[] result = new byte[IV_LENGTH + body.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(body, 0, result, IV_LENGTH, body.length);
			return result;
		} catch (GeneralSecurityException e) {
			DebugLog.error(TAG, "encrypt failed", e);
			return null;
		}
	}

	/**
	 * Decrypts bytes written by {@link #encrypt(byte[])}; returns null when the input is null, too
	 * short, or does not decrypt (wrong key, damaged file).
	 */
	public static byte[] decrypt(byte[] data) {
		// There must be cipher text after the IV. An input of exactly 8 bytes would be an IV with
		// no body.
		if (data == null || data.length <= IV_LENGTH) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(), new IvParameterSpec(data, 0, IV_LENGTH));
			// A wrong key or damaged bytes usually fail the padding check. BadPaddingException is
			// a GeneralSecurityException, so the result is null.
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			DebugLog.error(TAG, "decrypt failed", e);
			return null;
		}
	}
}
