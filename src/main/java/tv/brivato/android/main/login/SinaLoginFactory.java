/*
 * Each create call builds a new ShareSDKLoginManager of type sina from the stored context.
 */
package tv.brivato.android.main.login;

import android.content.Context;

/**
 * 三方登陆:新浪微博
 * 
 */
public class SinaLoginFactory extends AbsLoginFactory {
	private Context mContext = null;

	public SinaLoginFactory(Context context) {
		mContext = context;
	}

	@Override
	public ILogin create() {
		return new ShareSDKLoginManager(mContext, ILogin.Type.sina);
	}
}
