/*
 * Keeps the current user's login data in one file under the app's private data directory and
 * validates login input. save writes the encrypted JSON with TriDESEncrptor, read decrypts it, and
 * getUserInfo caches the result as a UserInfo. save and clearUserInfo both notify the single
 * registered AccountListener. autoLogin reuses the cached user's stored sid and token at most once
 * per calendar day, using a date kept in Config.
 */
package tv.brivato.android.main.login;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.login.LoginBiz;
import tv.brivato.android.modules.config.Config;
import tv.brivato.android.utils.DateUtil;
import tv.brivato.android.utils.SysUtils;
import tv.brivato.android.utils.ThreadPool;
import tv.brivato.android.utils.crypto.TriDESEncrptor;

import tv.brivato.android.modules.log.DebugLog;
/**
 * 登陆工具类,单例
 * 
 */
public class LoginUtils {
	private final static String LOGININFO = "/files/login.inf";
	private static final String SUECCESS = "1";// 返回参数标志
	private static String mPath = "/data/data/tv.brivato.android" + LOGININFO;
	private static LoginUtils instance = null;
	/**
	 * Cache filled lazily by getUserInfo; save resets it to null so the next getUserInfo call
	 * re-reads the file it just wrote.
	 */
	private static UserInfo mUserInfo = null;
	private static final String TAG = LoginUtils.class.getCanonicalName();

	private static JSONObject mJsonObj = null;
	/**
	 * Only one listener is kept; each setListener call replaces the previous one.
	 */
	private static AccountListener mListener = null;

	public static LoginUtils getInstance() {
		if (instance == null) {
			instance = new LoginUtils();
		}
		return instance;
	}

	private LoginUtils() {

	}

	/**
	 * Never returns null: a missing, unreadable or undecryptable file yields an empty UserInfo
	 * instead.
	 */
	public static UserInfo getUserInfo() {
		if (mUserInfo == null) {
			mJsonObj = read();
			if (mJsonObj != null) {
				mUserInfo = new UserInfo(mJsonObj);
			} else {
				mUserInfo = new UserInfo();
			}
		}

		return mUserInfo;
	}

	public void setListener(AccountListener listener) {
		mListener = listener;
	}

	/**
	 * Returns null when the file is absent, the read fails, decrypt returns null, or the decrypted
	 * text is not valid JSON.
	 */
	public static JSONObject read() {
		JSONObject res = null;
		if (mPath == null || mPath.equals("")) {
			return res;
		}

		final File file = new File(mPath);
		if (!file.exists()) {
			return res;
		}

		FileInputStream fins = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			fins = new FileInputStream(file);
			int ch;
			// Bytes are copied one at a time into memory, so the whole encrypted file must be in
			// hand before it is decrypted.
			while ((ch = fins.read()) != -1) {
				out.write(ch);
			}

			try {
				byte[] temp = TriDESEncrptor.decrypt(out.toByteArray());
				String str = null;
				if (temp != null) {
					str = new String(temp);
					res = new JSONObject(str);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {

		} finally {
			if (fins != null) {
				try {
					fins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	/**
	 * Nothing happens, not even the listener call, when there is no file; the cached UserInfo is
	 * cleared in place rather than replaced.
	 */
	public static void clearUserInfo() {
		final File file = new File(mPath);
		if (file.exists()) {
			boolean res;
			res = file.delete();
			if (mUserInfo != null) {
				mUserInfo.clear();
			}
			onAccountChanged();
			DebugLog.debug(TAG, "delete user file =" + String.valueOf(res));
		}
	}

	/**
	 * Returns -1 on every path shown.
	 */
	public static int save(JSONObject json) {
		int nRes = -1;
		if (mPath == null || mPath.equals("") || json == null) {
			return nRes;
		}

		File file = new File(mPath);
		// An existing file is never overwritten, so clearUserInfo must run before a new user's
		// data can be saved.
		if (file.exists()) {
			return nRes;
		}

		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			String strJson = json.toString();
			if (strJson != null) {
				byte[] temp = TriDESEncrptor.encrypt(strJson.getBytes());
				if (temp != null && temp.length > 0) {
					fos.write(temp);
					// The cache reset and listener call happen only when encryption gave a
					// non-empty result.
					mUserInfo = null;
					onAccountChanged();
				}
			}

			fos.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return nRes;
	}

	private static void onAccountChanged() {
		if (mListener != null) {
			mListener.onChanged();
		}
	}

	/**
	 * 自动登陆
	 */
	public void autoLogin(final Context context) {
		UserInfo curUser = getUserInfo();
		if (curUser == null || !curUser.hasLogin()) {
			return;
		}

		// The do/while(false) block lets break skip the request once today's auto login has
		// already run.
		do {
			if (hasAutoLogin(context)) {
				break;
			}

			DebugLog.debug(TAG, "do auto Login");
			final String sid = curUser.getBfsid();
			final String token = curUser.getToken();
			final String version = SysUtils.getClientVersion(context
					.getPackageManager());

			// The request runs on the single-thread pool; its status is only logged and does not
			// change any stored user data.
			ThreadPool.getSingleThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					LoginBiz loginBiz = new LoginBiz(context);
					String result = loginBiz.autoLogin(sid, token, version);
					if (result != null) {
						try {

							JSONObject json = new JSONObject(result);
							String code = json.optString("status");
							DebugLog.verbose(TAG, "auto login code = " + code);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

		} while (false);

		return;

	}

	/**
	 * Returns true only if the stored date equals today's "yyyy-MM-dd". Otherwise it stores
	 * today's date before returning false, so even a check that leads to no login uses up the day.
	 */
	public boolean hasAutoLogin(Context context) {
		boolean bRes = false;
		if (context == null) {
			return bRes;
		}

		String timestamp = Config.getInstance(context).getString(
				"KEY_AUTOLOGIN_TIME", "");
		DebugLog.debug(TAG, "autologin config time=" + timestamp);
		String curtimestamp = DateUtil.formatMillis("yyyy-MM-dd",
				System.currentTimeMillis());
		DebugLog.debug(TAG, "autologin curr time=" + curtimestamp);
		if (curtimestamp.equals(timestamp)) {
			DebugLog.debug(TAG, "time is equal");
			bRes = true;
		} else {
			Config.getInstance(context).putString("KEY_AUTOLOGIN_TIME",
					curtimestamp);
		}

		return bRes;
	}

	/**
	 * 密码校验，要求6-32位，数字大小写字母组合
	 */
	public static boolean isPasswordValid(String data) {
		boolean bRes = false;
		if (data == null || data.equals("")) {
			return bRes;
		}

		// matches() tests the whole string: "abc123" passes, "abc12" is too short, "abc_123" fails
		// on '_', and "123456" passes because mixing kinds is not enforced.
		String rex = "[a-z0-9A-Z]{6,32}";
		Pattern pattern = Pattern.compile(rex);
		Matcher m = pattern.matcher(data);
		bRes = m.matches();

		return bRes;
	}

	/**
	 * 用户名校验: 4到16位（字母，数字，下划线）汉字（utf8）
	 */
	public static boolean isUserValid(String data) {
		boolean bRes = false;
		if (data == null || data.equals("")) {
			return bRes;
		}

		String rex = "[a-z0-9A-Z_\u4e00-\u9fa5]{4,16}";
		Pattern pattern = Pattern.compile(rex);
		Matcher m = pattern.matcher(data);
		bRes = m.matches();

		return bRes;
	}
}
