/*
 * Signs a user in on a third-party platform through ShareSDK, then binds that platform account
 * through LoginBiz. login picks the platform from the type, and authorize attaches
 * LoginPlatformAction and requests the user. The platform's completion callback passes the
 * platform to bindUserInfo, which posts the binding on the single-thread pool. Every callback path
 * uses the listener stored by login, so each outcome reaches it as onProcess, onFailed or
 * onCancled.
 */
package tv.brivato.android.main.login;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

import tv.brivato.android.biz.login.LoginBiz;
import tv.brivato.android.main.share.ShareSDKPlatformAction;
import tv.brivato.android.utils.ThreadPool;

/**
 * 三方登陆管理
 * 
 */
public class ShareSDKLoginManager implements ILogin {
	private LoginBiz mLoginBiz;

	private ILogin.Type mType = null;
	private Context mContext = null;
	private OnLoginListener mListener = null;

	private LoginPlatformAction mLoginPlatformAction;

	public ShareSDKLoginManager(Context context, ILogin.Type type) {
		ShareSDK.initSDK(context);
		mType = type;
		mContext = context;
		mLoginPlatformAction = new LoginPlatformAction(mContext);
		mLoginBiz = new LoginBiz(mContext);
	}

	@Override
	public boolean login(final OnLoginListener listener) {
		// Only sina and qq start an authorization. For any other type nothing is requested and the
		// listener is never called.
		if (mType == Type.sina) {
			authorize(new SinaWeibo(mContext));
		}

		if (mType == Type.qq) {
			authorize(new QZone(mContext));
		}

		mListener = listener;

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

	/**
	 * 第三方授权
	 * 
	 * @return plat不为空时返回true
	 */
	private boolean authorize(Platform plat) {
		boolean bRes = false;
		if (plat == null) {
			return bRes;
		}

		// An existing valid session is removed first, so the user goes through authorization again
		// instead of reusing stored credentials.
		if (plat.isValid()) {
			plat.removeAccount();
		}

		plat.setPlatformActionListener(mLoginPlatformAction);

		plat.SSOSetting(true);
		plat.showUser(null);

		return true;
	}

	/**
	 * 第三方登陆，绑定用户，绑定结果通过监听回调返回
	 * 
	 * @param platform
	 */
	private void bindUserInfo(final Platform platform) {
		if (platform != null) {

			ThreadPool.getSingleThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					String id = platform.getDb().getUserId();
					String nickname = platform.getDb().getUserName();
					// This is Unix time in seconds as a string; for example, 1700000000123 ms
					// becomes "1700000000". The enum name, such as "sina", identifies the
					// platform.
					String time = "" + System.currentTimeMillis() / 1000;
					String result = mLoginBiz.bindUserToCyveto(id,
							mType.toString(), nickname, time);

					if (result == null) {
						mListener.onFailed("bind third user false");
					} else {
						mListener.onProcess(result);
					}
				}
			});
		}
	}

	// 平台执行操作回调
	class LoginPlatformAction extends ShareSDKPlatformAction {

		public LoginPlatformAction(Context context) {
			super(context);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {

			// The base class handling runs before binding. A null platform stops here without any
			// listener call.
			super.onComplete(platform, action, res);

			if (platform == null) {
				return;
			}

			bindUserInfo(platform);
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			String res = throwable.toString();
			mListener.onFailed(res);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			mListener.onCancled();
		}

	}

}
