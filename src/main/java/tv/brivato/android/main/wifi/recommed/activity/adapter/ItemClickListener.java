/*
 * Handles a tap on a row's action button. Items already done are ignored; otherwise it chooses
 * between queueing a download through the adapter and saving the item for later, shows a toast
 * naming the choice, and marks the row done.
 */
package tv.brivato.android.main.wifi.recommed.activity.adapter;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.oil.dto.RecommendItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;

class ItemClickListener implements View.OnClickListener {

	final RecommendListAdapter adapter;
	final RecommendItem item;
    final int position;

	ItemClickListener(RecommendListAdapter adapter, RecommendItem item, int position) {
        this.adapter = adapter;
		this.item = item;
		this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!item.isDone()) {
            DebugLog.verbose("RecommendListAdapter", "item click,id=" + item.getId());

            int message;

            // Checks run in order: low storage wins over network state, and a mobile connection
            // wins over the standard-network check, so only a non-mobile standard network with
            // enough space queues the download at once.
            if (!adapter.hasEnoughStorage(item.getSize())) {
				message = R.string.msg_no_enough_storage;
				adapter.saveInBackground(item);
			} else {
				boolean downloadInWifi = NetworkUtils.isStandardNetwork(adapter.context);
				if (NetworkUtils.isMobileConnected(adapter.context)) {
					message = R.string.msg_enable_only_in_wifi;
					adapter.saveInBackground(item);
				} else {
					if (downloadInWifi) {
						message = R.string.msg_auto;
						adapter.enqueueDownload(item);
					} else {
						message = R.string.msg_enable_auto_download;
						adapter.saveInBackground(item);
					}
				}
			}

            ToastUtil.show(adapter.context, adapter.context.getString(message));

            // Reached in every branch, so a second tap does nothing and the row redraws with the
            // done icon.
            adapter.markItemDone(position);
        }
    }
}
