package tv.brivato.android.utils.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Encrypts the password with the sign-in server's RSA public key (RSA/ECB/PKCS1Padding) before
 * login and registration send it. {@link #encrpt(String)} returns the raw cipher bytes; the
 * callers hex-encode them for the request. It returns null when there is no usable key or the
 * cipher fails, and the callers then stop without sending anything.
 */
public class RSAEncrptor {

	private static final String TAG = "RSAEncrptor";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * The sign-in server's public key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding. The
	 * key is not part of this source tree; until it is filled in, encrpt returns null.
	 */
	private static final String SERVER_PUBLIC_KEY = "";

	private final PublicKey publicKey;

	public RSAEncrptor() {
		publicKey = loadPublicKey(SERVER_PUBLIC_KEY);
	}

	private static PublicKey loadPublicKey(String base64) {
		if (base64 == null || base64.trim().length() == 0) {
			DebugLog.error(TAG, "no server public key configured");
			return null;
		}
		try {
			byte[] der = Base64.decode(base64, Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			DebugLog.error(TAG, "bad server public key", e);
			return null;
		}
	}

	/**
	 * Encrypts the UTF-8 bytes of the text; null for null text, a missing key or a cipher failure.
	 */
	public byte[] encrpt(String text) {
		if (text == null || publicKey == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(text.getBytes("UTF-8"));
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			DebugLog.error(TAG, "encrypt failed", e);
			return null;
		}
	}
}
