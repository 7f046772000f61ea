/*
 * Runs an account-and-password login through LoginBiz on a shared single-thread pool and reports
 * the outcome through an OnLoginListener. login stores the listener and returns at once, and the
 * worker thread later calls either onProcess with the raw response or onFailed.
 */
package tv.brivato.android.main.login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.login.LoginBiz;
import tv.brivato.android.utils.ThreadPool;

public class SSOLoginManager implements ILogin {
	private String mVersion = "";
	private String mUserId = "";
	private String mPassword = "";
	private Context mContext = null;

	private OnLoginListener mLoginListener = null;

	private LoginBiz mLoginBiz;
	public SSOLoginManager(Context context, String userid, String password,
			String version) {
		mUserId = userid;
		mPassword = password;
		mVersion = version;
		mContext = context;
		mLoginBiz = new LoginBiz(mContext);
	}

	@Override
	public boolean login(final OnLoginListener listener) {
		mLoginListener = listener;
		// Callbacks fire on the pool's worker thread, not the caller's, and login returns true
		// before the request has finished.
		ThreadPool.getSingleThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String result = mLoginBiz
						.login(mUserId, mPassword, mVersion);
				if (mLoginListener == null) {
					return;
				}
				String code = "";
				// The do-while(false) lets the success branch break past the single onFailed call.
				// A null result, unparsable JSON or any status other than "1" all fall through to
				// it.
				do {
					JSONObject json = null;
					try {
						if (result != null) {
							json = new JSONObject(result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						json=null;
					}
					if (json != null) {
						code = json.optString("status");
						if (code.equals("1")) {
							mLoginListener.onProcess(result);
							break;
						} 
					}

					mLoginListener.onFailed("sso login failed");
				} while (false);
			}
		});
		return true;
	}

	@Override
	public void logout() {

	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public boolean verifyLoginStatus() {
		return false;
	}
}
