/*
 * Static helpers with no shared state. They hash a URL into a cache file name, build an id string
 * from numeric parts, convert dp to px, and derive a device UUID from telephony and Android ids.
 * Others read package and SDK versions and resolve the P2P folder on storage volumes through the
 * StorageManager singleton.
 */
package tv.brivato.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.biz.Path;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageVolume;

public class SysUtils {
    private static final String TAG = SysUtils.class.getSimpleName();

    /**
     * Returns 40 lowercase hex digits of the SHA-1 of the URL's bytes in the platform default
     * charset, followed by ".jpg". A null URL or a missing SHA-1 provider yields just ".jpg".
     */
    public static String getImageName(String url) {
        StringBuffer res = new StringBuffer(".jpg");

        if (url != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(url.getBytes());
                byte[] temp = digest.digest();
                if (temp != null) {
                    char[] arrRes = byteToChar(temp, temp.length);
                    if (null != arrRes) {
                        String coverName = To_Hex(arrRes, arrRes.length);
                        // Inserting at the front keeps the ".jpg" suffix seeded in the buffer at
                        // the end.
                        res.insert(0, coverName);
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return res.toString();
    }

    /**
     * Each char adds bits 0 to 7 as two hex digits, high nibble first, so 0xAB becomes "ab". The
     * output is twice nlen long, and nlen must not exceed cData.length.
     */
    public static String To_Hex(char[] cData, int nlen) {
        char[] finalhash = new char[nlen * 2];
        char[] hexval = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int j = 0; j < nlen; j++) {
            finalhash[j * 2] = hexval[(cData[j] >> 4) & 0x0f];
            finalhash[j * 2 + 1] = hexval[cData[j] & 0x0f];
        }

        return String.valueOf(finalhash);
    }

    public static char[] byteToChar(byte[] arrData, int nLength) {
        char[] arrRes = null;
        if (arrData != null) {
            arrRes = new char[nLength];
            for (int i = 0; i < nLength; i++) {
                // Masking with 0xFF keeps bytes unsigned, so byte -1 becomes char 255 rather than
                // a sign-extended value.
                arrRes[i] = (char) (arrData[i] & 0x000000FF);
            }
        }
        return arrRes;
    }

    // wid：      伙伴ID，2位，不足两位前面补零
    // 专辑：     专辑0，否则1
    // 原始数据： 站点id，站点id版本用四位0占位

    /**
     * @param id      原始数据          站点id
     * @param wid     partner_id       伙伴ID         2位，不足两位前面补零
     * @param isAlbum 专辑0，否则1
     * @return storm_id
     */
    public static String buildStorm(int id, int wid, boolean isAlbum) {
        // A wid from 1 to 9 gets a leading zero; zero, negatives and values of 10 or more are used
        // as is. Example: id 123, wid 5, isAlbum true gives "05" + "0" + "0000" + "123" =
        // "0500000123".
        String widString = ((wid <= 0 || wid >= 10) ? "" + wid : "0" + wid),
                pad = (isAlbum ? "0" : "1");
        String data = "0000",
                stationIdString = id + "";
        return StringUtils.join(new String[]{widString, pad, data, stationIdString}, "");
    }

    /*///////////////////////////////////////////////////////////////////////////
    // < convenience method > 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    ///////////////////////////////////////////////////////////////////////////*/
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static String getUUID(Context context) {
        if (context == null) {
            return "";
        }
        ContentResolver resolver = context.getContentResolver();

        // imei (international mobile equipment identity) is an unique number to identify gsm, wcdma, iDEN phone.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null id into the string "null", so hashCode below never
        // runs on null.
        final String tmDevice = "" + tm.getDeviceId();
        final String androidId = "" + Settings.Secure.getString(resolver,
                Settings.Secure.ANDROID_ID);
        // The most significant half is the Android id's hash, sign-extended to long. The least
        // significant half holds the device id's hash in its upper 32 bits, and its low 32 bits
        // are zero.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
        return deviceUuid.toString().toUpperCase();
    }

    /**
     * client version name
     */
    public static String getClientVersion(PackageManager packageManager) {
        String packageName = "tv.brivato.android";
        String httpClientVersion = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_CONFIGURATIONS);

            httpClientVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Null when the package is not installed.
        return httpClientVersion;
    }

    public static int getDatabaseVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences("SystemSettings", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing has been stored under "DatabaseVersion".
        return settings.getInt("DatabaseVersion", 1);
    }

    public static int getAndroidSDKVersion() {
        int version = 0;

        try {
            // Build.VERSION.SDK is a string; an unparsable value leaves the result at 0.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * get external share disk path
     *
     * @return path on the secondary volume, or null if there is none
     */
    public static String getExternalStationPath(StorageManager.VolumeOpt volumeOpt) {
        StorageVolume secondaryVolume = StorageManager.getInstance().findVolume(volumeOpt, false);
        if (secondaryVolume != null) {
            // The path is the volume's data path plus the P2P folder. It is returned even if the
            // folder does not exist, because mkdirs runs only on writable volumes and its result
            // is not checked.
            String path = secondaryVolume.getDataPath() + File.separator + Path.P2P.getPath();
            File file = new File(path);
            if (!file.exists() && secondaryVolume.canWrite()) {
                file.mkdirs();
            }
            return path;
        }
        return null;
    }

    /**
     * get internal disk path
     */
    public static String getInternalStationPath(StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        StorageVolume primaryVolume = storageManager.getAvailableVolume(volumeOpt);
        if (primaryVolume != null) {
            // Same path building as the secondary-volume case, but on the volume chosen by
            // getAvailableVolume.
            String path = primaryVolume.getDataPath() + File.separator + Path.P2P.getPath();
            File file = new File(path);
            if (!file.exists() && primaryVolume.canWrite()) {
                file.mkdirs();
            }
            return path;
        }
        return null;
    }

    public static JFile getStorageStationPath(Context context, StorageManager.VolumeOpt volumeOpt) {
        StorageManager storageManager = StorageManager.getInstance();
        final JFile file;
        // Any option other than WRITE looks up an existing P2P folder; WRITE creates one through
        // createFile.
        if (!volumeOpt.equals(StorageManager.VolumeOpt.WRITE)) {
            //from android data station
            file = storageManager.lookupFile(File.separator + Path.P2P.getPath(), volumeOpt);
        } else {
            //create
            Config.getInstance(context).getBoolean("phone_storage", false);
            file = storageManager.createFile(false, File.separator + Path.P2P.getPath(), false);
        }
        return file;
    }

    public static String formatTime(long milliseconds) {
        // Zero or negative durations are shown as "00:00:01". Positive values are formatted as
        // HH:mm:ss in GMT+00:00, so no local offset shifts the clock.
        if (milliseconds > 0) {
            return DateUtil.formatMillisInZone("HH:mm:ss", milliseconds, "GMT+00:00");
        } else {
            return "00:00:01";
        }
    }
}
