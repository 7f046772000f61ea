/*
 * Refreshes the fragment's list through the bulk-start runnable that posted it.
 */
package tv.brivato.android.main.mine.oillist;

class RefreshListRunnable implements Runnable {

	final CollectStopItemsRunnable parent;

	RefreshListRunnable(CollectStopItemsRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.refreshList();
	}
}
