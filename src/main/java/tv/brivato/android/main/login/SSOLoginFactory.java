/*
 * Holds a context, account name, password and version string and hands them to a new
 * SSOLoginManager on each create call, so every instance it returns logs in with the same
 * credentials.
 */
package tv.brivato.android.main.login;

import android.content.Context;

/**
 * SSO登陆
 * 
 */
public class SSOLoginFactory extends AbsLoginFactory {
	private String mUid = "";
	private String mPassword = "";
	private String mVersion = "";
	private Context mContext = null;

	/**
	 * SSO登陆
	 * 
	 * @param uid
	 *            通行证用户名
	 * @param password
	 *            通行证密码
	 * @param version
	 *            版本号
	 */
	public SSOLoginFactory(Context context, String uid, String password,
			String version) {
		mUid = uid;
		mPassword = password;
		mVersion = version;
		mContext = context;
	}

	@Override
	public ILogin create() {
		return new SSOLoginManager(mContext, mUid, mPassword, mVersion);
	}
}
