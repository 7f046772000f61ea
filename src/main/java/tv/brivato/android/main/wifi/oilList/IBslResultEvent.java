/*
 * Callback for handing over a loaded resource list and for ending a refresh.
 */
package tv.brivato.android.main.wifi.oilList;

import tv.brivato.android.model.oilListData.ResourceList;

public interface IBslResultEvent {
	/**
	 * 设置资源列表
	 * 
	 * @param resource
	 */
	void setResource(ResourceList resource);

	/**
	 * 停止刷新
	 */
	void stopRefresh();
}
