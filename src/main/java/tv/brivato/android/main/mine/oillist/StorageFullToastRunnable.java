/*
 * Shows the not-enough-space toast when the bulk start stops at an item whose remaining bytes
 * exceed the budget, using the fragment's activity.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;

class StorageFullToastRunnable implements Runnable {

	final CollectStopItemsRunnable parent;

	StorageFullToastRunnable(CollectStopItemsRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		ToastUtil.show(parent.fragment.getActivity(), parent.fragment.getActivity().getString(R.string.error_not_enough_space));
	}
}
