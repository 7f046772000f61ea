/*
 * Holds the fragment's busy flag true for about two seconds, then clears it.
 */
package tv.brivato.android.main.mine.oillist;

class BusyFlagRunnable implements Runnable {

	final OilEntryFragment fragment;

	BusyFlagRunnable(OilEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.busy = true;
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// The finally block clears the flag even when the sleep is interrupted.
			fragment.busy = false;
		}
	}
}
