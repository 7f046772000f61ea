/*
 * Callback taking a connected component's name and its IOilService interface.
 */
package tv.brivato.android.services;

import android.content.ComponentName;

/**
 * 服务连接回调接口
 */
public interface ServiceConnectionCallback {
	void onConnected(ComponentName name, IOilService service);
}
