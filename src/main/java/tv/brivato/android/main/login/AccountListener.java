package tv.brivato.android.main.login;

/**
 * 账户状态改变
 * 
 */
public interface AccountListener {
	/**
	 * 账户改变[登陆，取消登陆]
	 */
	void onChanged();
}
