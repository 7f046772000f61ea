/*
 * Writes the total speed into the fragment's selectAllText view and the remaining time into
 * totalText, both read from the TotalProgress passed in.
 */
package tv.brivato.android.main.mine.oillist;

import tv.brivato.android.entities.oil.aidl.TotalProgress;

class TotalProgressUpdater implements Runnable {

	final OilEntryFragment fragment;
	final TotalProgress progress;

	TotalProgressUpdater(OilEntryFragment fragment, TotalProgress progress) {
		this.fragment = fragment;
		this.progress = progress;
	}

	@Override
	public void run() {
		fragment.selectAllText.setText(progress.getTotalSpeed());
		fragment.totalText.setText(progress.getRemainTime());
	}
}
