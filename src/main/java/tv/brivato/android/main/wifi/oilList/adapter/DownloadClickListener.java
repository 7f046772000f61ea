/*
 * Starts oiling one recommended summary when its state icon is tapped, after logging the click and
 * checking free storage; on mobile data the item is saved rather than started.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.view.View;
import android.widget.ImageView;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.network.NetworkUtils;

class DownloadClickListener implements android.view.View.OnClickListener {

	final OilRecommendAdapter2 adapter;
	final ResourceSummary resourceSummary;

	DownloadClickListener(OilRecommendAdapter2 adapter,
			ResourceSummary resourcesummary) {
		this.adapter = adapter;
		resourceSummary = resourcesummary;
	}

	@Override
	public void onClick(View view) {
		LogBiz.getInstance(adapter.context).sendClickLog(resourceSummary.getId(),
				"oil/recommend", "12");
		long storageSpace = OilResourceFragment.getAvailableStorage(adapter.context);
		long fileSize = resourceSummary.getSize();
		// Proceeds only if the file fits: with 500 available and 600 needed the difference is -100
		// and the storage toast shows, while equal sizes pass.
		if (storageSpace - fileSize < 0)
			OilResourceFragment.showStorageToast(adapter.context);
		else {
			// Flag, icon and disabled state change at once, before any adapter redraw, so a second
			// tap cannot queue the item again; the cast holds because the adapter sets this
			// listener only on its state icon.
			resourceSummary.setOiling(true);
			((ImageView) view).setImageResource(R.drawable.ic_oiling_state);
			view.setEnabled(false);
			final OilItem item = adapter.toOilItem(resourceSummary);
			if (item != null) {
				if (NetworkUtils.isMobileConnected(adapter.context)) {
					ToastUtil.showToast(adapter.context,
							adapter.context.getString(R.string.toast_mobile_download));
					// on mobile data the item is only stored, not started
					item.setStatus(3);
					item.setCTime(System.currentTimeMillis());
					OilBiz.getInstance(adapter.context).saveOilItem(item);
				} else {
					OilItem oiltasks[] = { item };
					OilManager.getInstance(adapter.context).startOil(oiltasks, null);
				}
			}
		}
	}
}
