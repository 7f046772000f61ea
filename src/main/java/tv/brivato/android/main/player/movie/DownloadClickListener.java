/*
 * Starts a download for a single-episode movie from the plot fragment's button. It ignores taps
 * while a download record exists or one is already loading, and it checks free storage against the
 * movie size. It then builds one item sized by the first episode. On mobile data the item is saved
 * for later. When opened from the box it is saved as peer file data. Otherwise it goes to the
 * download manager, and outside mobile the button switches to its pause look.
 */
package tv.brivato.android.main.player.movie;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

class DownloadClickListener implements ActionCallback {

	final PlotFragment fragment;

	final PlayActivity activity;

	DownloadClickListener(PlotFragment fragment, PlayActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// shouldStart is set once a download record or entry exists for this movie, and loading is
		// set below, so repeated taps do nothing.
		if (this.fragment.shouldStart || this.fragment.loading) {
			return;
		}
		LogBiz logBiz = LogBiz.getInstance(this.fragment.getActivity());
		String id = this.fragment.movieInfo.getId();
		PlayActivity activity = (PlayActivity) this.fragment.getActivity();
		logBiz.sendClickLog(id, "detail", "12");
		// Example: free storage of 500 minus a movie size of 700 gives -200, so the storage toast
		// shows and no item is built.
		long availableSpace = OilResourceFragment.getAvailableStorage(this.fragment.getActivity())
				- this.fragment.movieInfo.getOilSize();
		if (availableSpace < 0L) {
			OilResourceFragment.showStorageToast(this.fragment
					.getActivity());
			return;
		}
		OilItem oilItem = new OilItem(this.fragment.movieInfo.getId(),
				this.fragment.movieInfo.getId(),
				this.fragment.movieInfo.getTitle(),
				this.fragment.movieInfo.getEpisodes().get(0).getSize(),
				this.fragment.movieInfo.getRole(),
				this.fragment.movieInfo.getEditorId(), null, true,
				this.fragment.resourceId, NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
		// This is set before any branch, so a second tap is ignored even on the mobile path, where
		// the button keeps its look.
		this.fragment.loading = true;
		if (NetworkUtils.isMobileConnected(this.activity)) {
			ToastUtil.show(this.activity, this.activity.getString(R.string.tip_alert_add_oil_with_mobile));
			oilItem.setStatus(3);
			oilItem.setCTime(System.currentTimeMillis());
			OilBiz oilBiz = OilBiz.getInstance(this.activity);
			oilBiz.saveOilItem(oilItem);
		} else {
			if (this.activity.fromBfBox) {
				oilItem.setP2PFile(true);
				oilItem.setDecrypt(false);
				oilItem.setStatus(3);

				OilBiz oilBiz = OilBiz.getInstance(this.activity);
				oilBiz.saveOilData(new OilData(
						oilItem));

				ToastUtil.show(this.activity, this.fragment.getResources().getString(
						R.string.bf_downloading));
			} else {
				OilItem[] oilItems = { oilItem };
				OilManager oilManager = OilManager.getInstance(this.fragment
						.getActivity());
				oilManager.startOil(oilItems, null);
			}

			this.fragment.downloadButton.setText(this.fragment.getResources().getString(
					R.string.detail_state_action_pause));
			this.fragment.downloadButton.setBackgroundColor(this.fragment.getResources().getColor(
					R.color.btn_color_yellow));
		}
	}
}
