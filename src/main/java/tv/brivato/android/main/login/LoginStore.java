/*
 * Persists the logged-in user's JSON to a fixed file, encrypted with TriDESEncrptor, and caches a
 * LoginInfo parsed from it in static fields. getUserInfo loads and decrypts the file on first use,
 * or after the cache is cleared, and sets WifiState.connected from the result. saveUserInfo writes
 * only when no file exists and clears the cache so the next read picks up the new data, and logout
 * deletes the file and resets the cached info. Both notify the static listener.
 */
package tv.brivato.android.main.login;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.crypto.TriDESEncrptor;

public class LoginStore {

	private static final String TAG = LoginStore.class.getCanonicalName();
    private static String loginFilePath = "/data/data/tv.brivato.android/files/login.inf";
    private static LoginStore instance = null;
    private static LoginInfo userInfo = null;
    private static JSONObject userJson = null;
	private static LoginCallback listener = null;
    
    private LoginStore() {

    }

	public static int saveUserInfo(JSONObject json) {
		int retCode = -1;
		if (loginFilePath != null && !loginFilePath.equals("") && json != null){
			File infoFile = new File(loginFilePath);
			// An existing file is left untouched, so a later save has no effect until logout
			// deletes the file.
			if (!infoFile.exists()) {
				FileOutputStream out = null;
				try {
					infoFile.createNewFile();
					out = new FileOutputStream(infoFile);
					String jsonStr = json.toString();
					if (jsonStr != null) {
						byte[] content = TriDESEncrptor.encrypt(jsonStr.getBytes());
						// If encryption yields nothing, an empty file is still left behind, and
						// the cache and listener are untouched.
						if (content != null && content.length > 0) {
							out.write(content);
							//清空之前储存的info数据
							userInfo = null;
							notifyListener();
						}
					}
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
							out = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
        }
        return retCode;
    }

    public static LoginInfo getUserInfo() {
        // The cache is filled only here; later calls return the same object until saveUserInfo
        // clears it.
        if (userInfo == null) {
            userJson = loadUserJson();
            if (userJson != null) {
            	userInfo = new LoginInfo(userJson);
            } else {
            	userInfo = new LoginInfo();
            }
            // Every reload also updates this global flag from the login state.
            WifiState.connected = userInfo.isLoggedIn();
        }
        return userInfo;
    }

    public static boolean isValidPassword(String passwd)
    {
        if (passwd == null || passwd.equals("")) return false;
        // Accepts 6 to 32 printable ASCII characters without spaces (0x21 to 0x7E); "abc123"
        // passes, "abc 12" fails.
        Matcher m = Pattern.compile("^[\\x21-\\x7E]{6,32}$").matcher(passwd);
        return m.matches();
    }

    public static JSONObject loadUserJson(){
		if (loginFilePath == null || loginFilePath.equals("")){
            return null;
        }
		
		JSONObject userJson = null;
		File infoFile = new File(loginFilePath);
		if (!infoFile.exists()){
			return null;
		}
		
		FileInputStream fileIn = null;
		try {
            int ch = -1;
            ByteArrayOutputStream out =  new ByteArrayOutputStream();
            fileIn = new FileInputStream(infoFile);
			while((ch = fileIn.read())!=-1) {
                out.write(ch);
			}

            //解密
            try {
                byte aa[] = TriDESEncrptor.decrypt(out.toByteArray());
                // Failed decryption returns null, the same as a missing file, and unparsable JSON
                // also ends with null through the catch below.
                if(aa == null) return null;
                String userInfoStr = new String(aa);
                userJson = new JSONObject(userInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return userJson;
		} catch (IOException e) {
			return null;
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
					fileIn = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isValidUsername(String username)
    {
        if (username == null || username.equals("")) return false;
        // Like the password rule, but CJK ideographs U+4E00 to U+9FA5 are also allowed, each
        // counting as one of the 6 to 32 characters.
        Matcher m = Pattern.compile("^[\\x21-\\x7E\u4e00-\u9fa5]{6,32}$").matcher(username);
        return m.matches();
    }

    public static void logout(){
		//删除文件，登出
		File infoFile = new File(loginFilePath);
		// With no file present nothing happens, so the cache, the connected flag and the listener
		// are all left as they were.
		if (infoFile.exists()){
			boolean ret = infoFile.delete();
			// If getUserInfo was never called, userInfo is null here and there is nothing to reset.
			if (userInfo != null) userInfo.reset();
			WifiState.connected = false;
			notifyListener();
			DebugLog.debug(TAG, "delete user file =" +String.valueOf(ret));
		}
	}

	private static void notifyListener() {
		if (listener != null) listener.onDone();
	}
}
