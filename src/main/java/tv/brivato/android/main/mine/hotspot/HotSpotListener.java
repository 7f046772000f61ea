/*
 * Callbacks for hotspot access-point and server state changes. HotSpotSelectActivity and
 * PhoneShareApkActivity implement it and register with HotSpotManager.
 */
package tv.brivato.android.main.mine.hotspot;

public interface HotSpotListener {
	
	/**
	 * ap服务已经是开着的状态!
	 * 
	 * @param localIP
	 */
	public void onServerStarted(String localIP);

	/**
	 * 开启ap成功
	 */
	public void onApStarted(String localIP);

	/**
	 * 手机server服务被关闭.
	 */
	public void onServerClosed();

	/**
	 * ap关闭.
	 */
	public void onApClosed();

	/**
	 * 开启ap失败
	 */
	public void onApOpenFailed();

}
