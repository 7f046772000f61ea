/*
 * Callback contract: connecting with a NetworkType, or disconnecting.
 */
package tv.brivato.android.network;

/**
 * 网络状态改变接口
 */
public interface NetWorkConnectStatus {
	public void onNetWorkConnect(NetworkType code);
	public void onNetWorkDisconnect();
}
