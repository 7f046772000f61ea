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
	/**
	 * PKCS#1 padding takes at least 11 bytes. The UTF-8 text can be at most the modulus size minus
	 * 11, so 245 bytes for a 256-byte modulus. Longer text makes doFinal throw and encrpt return
	 * null.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * The sign-in server's public key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding: this
	 * project's own pair, whose private half the sign-in stand-in holds.
	 */
	private static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqPw2WtYDvt4UM+8JHvEfU4lR4m+4oQNd9IqAfGag9Ujh"
			+ "DRDo+IqA21LmrH7WcplpDixEq6648JcwfIrDhSWo1kwzT+26rcmwdVSu36Mc97gWZxXt2bu6eSKaxi9FYqcYxP2K"
			+ "R1ZbK8r0zE71G+5JRdaoux0ORTJrpTVfwaazOIUTeZjnWnV7OVonM1BNBvNNh+qvNfj9WMI6WcDd5rdKtUrP7EvV"
			+ "3zHLgl3HITBi0JJvUx5yt9RUhxgBdmNId+IydLaFwJ3COB0lL9Xl+MMudj3EOZMNjwkrFOn9OtjTbQo5vPWNr9XF"
			+ "2k7MuDpA1anKZVXiOh9YadIPhNB0i75DiwIDAQAB";

	private final PublicKey publicKey;

	public RSAEncrptor() {
		// A bad or missing key is kept as null rather than thrown. Construction then never fails
		// and every encrpt returns null.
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
			// A new Cipher for each call, since Cipher instances are not thread-safe. The padding
			// is random, so the same password encrypts to different bytes each time.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(text.getBytes("UTF-8"));
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			DebugLog.error(TAG, "encrypt failed", e);
			return null;
		}
	}
}
