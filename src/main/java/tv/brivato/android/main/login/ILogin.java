package tv.brivato.android.main.login;

/**
 * 登陆接口:
 * 
 */

public interface ILogin {
	/**
	 * 登陆方式
	 */
	enum Type {
		/**
		 * Constant names are sent verbatim as the platform when binding third-party users, so
		 * renaming one changes server input.
		 */
		baofengsso,
		sina,
		wechat,
		qq,
		tencentweibo
	}

	enum LoginStatus {
		Login,
		Logout
	}

	/**
	 * 登陆函数
	 * 
	 * @param listener 成功或失败的回调接口
	 * @return true 进行登陆，用户此刻可以自由选择操作
	 */
	boolean login(OnLoginListener listener);

	/**
	 * 退出登陆
	 */
	void logout();

	/**
	 * 是否登陆
	 * 
	 * @return true 已登陆，false 未登陆
	 */
	boolean isLogin();

	/**
	 * 验证登陆状态
	 * 
	 * @return true 已登陆，false 未登陆
	 */
	boolean verifyLoginStatus();
}
