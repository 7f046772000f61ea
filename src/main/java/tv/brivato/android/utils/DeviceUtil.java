/*
 * Returns the device model and a device identifier that is worked out once and then cached for the
 * life of the process. When the telephony id is blank or equals the all-zero value, a replacement
 * id is built by hashing the telephony id, the secure settings value and the line number, then
 * reshaping the hash with formatHashAsId.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class DeviceUtil {

    /**
     * Filled on the first getDeviceId call and returned unchanged from then on.
     */
    private static String cachedDeviceId;

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        // The default is stored before the lookup, so it is what gets cached when no
        // TelephonyManager is available.
        cachedDeviceId = "000000011234564";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String id = tm.getDeviceId();
            if (StringUtils.isBlank(id) || ("000000000000000".equals(id))) {
                // Appending "" turns a null number into the text "null", so the hash input is
                // never null.
                String line1 = tm.getLine1Number() + "";
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id") + "";
                cachedDeviceId =  formatHashAsId(DigestUtil.digest(id + androidId + line1, "MD5"));
            } else {
                cachedDeviceId = id;
            }
        }
        return cachedDeviceId;
    }

    private static String formatHashAsId(String imeiHash) {
        StringBuilder sb = new StringBuilder();
        sb.append("D0");
        // The result is "D0", then the first half of the hash, then four characters picked from
        // it, then the second half, all uppercased.
        sb.append(imeiHash.substring(0, imeiHash.length() / 2));
        // The third character must be a hex digit, or parseInt throws. For a 32-char hash whose
        // third character is 'a', index is 10 and the picked positions are 11, 19, 27 and 35 % 32
        // = 3, giving an id of 38 characters.
        int index = Integer.parseInt(Character.toString(imeiHash.charAt(2)), 16);
        for (int i=0;i<4;i++) {
            sb.append(imeiHash.charAt((index + 1 + i * 8) % imeiHash.length()));
        }
        sb.append(imeiHash.substring(imeiHash.length() / 2));
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

}
