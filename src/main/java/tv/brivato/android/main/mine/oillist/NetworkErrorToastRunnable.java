/*
 * Shows a network error toast during the bulk start.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

class NetworkErrorToastRunnable implements Runnable {

	final CollectStopItemsRunnable parent;

	NetworkErrorToastRunnable(CollectStopItemsRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// The type is read when the handler runs this, not when it was posted; NONE gives the
		// disconnect message and any other type the unavailable message.
		NetworkType networkType = NetworkUtils.getCurrentType();

		if (networkType == NetworkType.NONE) {
			ToastUtil.show(parent.fragment.getActivity(), parent.fragment.getActivity().getString(R.string.error_network_disconnect));
		} else {
			ToastUtil.show(parent.fragment.getActivity(), parent.fragment.getActivity().getString(R.string.error_network_unavailable));
		}
	}
}
