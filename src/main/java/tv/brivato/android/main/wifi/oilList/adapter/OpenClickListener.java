/*
 * Opens an installed app from its row: logs code 11 under oil/game or oil/app, launches the
 * package, then uploads a channel log.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.model.oilListData.ResourceSummary;

class OpenClickListener implements ActionCallback {

	final AppAdapter adapter;
	final ResourceSummary resourceSummary;

	OpenClickListener(AppAdapter adapter,
			ResourceSummary resourcesummary) {
		this.adapter = adapter;
		resourceSummary = resourcesummary;
	}

	@Override
	public void onClick() {
		if ("GAME".equals(adapter.category))
			LogBiz.getInstance(adapter.context).sendClickLog(
					resourceSummary.getId(), "oil/game", "11");
		else
			LogBiz.getInstance(adapter.context).sendClickLog(
					resourceSummary.getId(), "oil/app", "11");
		adapter.launchApp(resourceSummary.getPackageName());
		// Runs even when the launch failed, because launchApp catches its own exceptions.
		LogBiz.getInstance(adapter.context).uploadChannelLog(
				resourceSummary.getId(), resourceSummary.getPackageName());
	}
}
