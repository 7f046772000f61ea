/*
 * Delayed callback posted by HomeLoadTask that ends the pull-to-refresh animation on the task's
 * fragment list.
 */
package tv.brivato.android.main.oilbox.home;

class NotifyAdapterRunnable implements Runnable {

	final HomeLoadTask task;
	
	NotifyAdapterRunnable(HomeLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.fragment.listView.onRefreshComplete();
	}

}
