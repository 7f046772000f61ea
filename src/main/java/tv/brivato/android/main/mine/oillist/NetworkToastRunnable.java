/*
 * Shows a connection toast chosen by comparing an integer network code with the codes of the WIFI,
 * JYB and HOTSPOT types.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.network.NetworkType;

class NetworkToastRunnable implements Runnable {

	final OilEntryFragment fragment;
	final int networkType;

	NetworkToastRunnable(OilEntryFragment fragment, int networkType) {
		this.fragment = fragment;
		this.networkType = networkType;
	}

	@Override
	public void run() {
		// The code is compared with getCode() values, not enum constants; any code other than
		// those three shows no toast.
		if (networkType == NetworkType.WIFI.getCode()) {
			ToastUtil.show(fragment.getActivity(), fragment.getActivity().getString(R.string.error_network_connect_wifi));
		} else if (networkType == NetworkType.JYB.getCode()) {
			ToastUtil.show(fragment.getActivity(), fragment.getActivity().getString(R.string.error_network_connect_jiayoubao));
		} else if (networkType == NetworkType.HOTSPOT.getCode()) {
			ToastUtil.show(fragment.getActivity(), fragment.getActivity().getString(R.string.error_network_connect_hotspot));
		}
	}
}
