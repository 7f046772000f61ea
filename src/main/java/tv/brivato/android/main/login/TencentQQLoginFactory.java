/*
 * Each create call builds a new ShareSDKLoginManager of type qq, which authorizes through QZone,
 * using the stored context.
 */
package tv.brivato.android.main.login;

import android.content.Context;

/**
 * 三方登陆:QQ空间
 * 
 */
public class TencentQQLoginFactory extends AbsLoginFactory {
	private Context mContext = null;

	public TencentQQLoginFactory(Context context) {
		mContext = context;
	}

	@Override
	public ILogin create() {
		return new ShareSDKLoginManager(mContext, ILogin.Type.qq);
	}
}
