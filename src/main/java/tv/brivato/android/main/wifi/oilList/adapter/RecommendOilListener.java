/*
 * Starts oiling one summary from a ResourceListAdapter card's progress button, following the same
 * steps as DownloadClickListener but relabelling the button instead of swapping an icon.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.network.NetworkUtils;

class RecommendOilListener implements ActionCallback {

	final ResourceListAdapter adapter;
	final ResourceSummary summary;
	final OilCardHolder holder;

	RecommendOilListener(ResourceListAdapter adapter,
			ResourceSummary resourcesummary, OilCardHolder oilcardholder) {
		this.adapter = adapter;
		summary = resourcesummary;
		holder = oilcardholder;
	}

	@Override
	public void onClick() {
		// A summary already oiling ignores further clicks, so repeated taps neither log nor queue
		// it again.
		if (!summary.isOiling()) {
			LogBiz.getInstance(adapter.context).sendClickLog(summary.getId(),
					"oil/recommend", "12");
			long storageSpace = OilResourceFragment
					.getAvailableStorage(adapter.context);
			long fileSize = summary.getSize();
			// Negative leftover space, such as 200 available for a 250 file, shows the storage
			// toast and leaves the summary untouched.
			if (storageSpace - fileSize < 0)
				OilResourceFragment.showStorageToast(adapter.context);
			else {
				// Flag and label change before the item is built, so the card shows oiling even
				// when toOilItem returns null.
				summary.setOiling(true);
				holder.progressButton.setText(adapter.context.getString(R.string.oiling));
				holder.progressButton
						.setBackgroundColor(adapter.context.getResources().getColor(R.color.oil_yellow_background_color));
				final OilItem item = adapter.toOilItem(summary);
				if (item != null) {
					if (NetworkUtils.isMobileConnected(adapter.context)) {
						ToastUtil.showToast(adapter.context,
								adapter.context.getString(R.string.toast_mobile_download));
						// on mobile data the item is only stored, not started
						item.setStatus(3);
						item.setCTime(System.currentTimeMillis());
						OilBiz.getInstance(adapter.context).saveOilItem(item);
					} else {
						// Off mobile data the single item goes to OilManager at once.
						OilItem oiltasks[] = { item };
						OilManager.getInstance(adapter.context).startOil(oiltasks,
								null);
					}
				}
			}
		}
	}
}
