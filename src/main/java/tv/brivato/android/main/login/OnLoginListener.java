package tv.brivato.android.main.login;

/**
 * 登陆监听接口。 有用户操作的，成功和失败均有回调。只通知用户本次操作完成后的状态，没有连带事件操作的通知。
 *
 */
public interface OnLoginListener {
	/**
	 * 过程需要填写，处理
	 * 
	 * @param userInfo
	 */
	void onProcess(String userInfo);

	/**
	 * 登陆失败
	 * 
	 * @param errorInfo 错误代码或其他类型的错误描述
	 */
	void onFailed(Object errorInfo);

	/**
	 * 用户取消，关闭等行为
	 */
	void onCancled();
}
