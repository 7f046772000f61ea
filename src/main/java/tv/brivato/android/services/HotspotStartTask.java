/*
 * Runnable that starts the hotspot manager's download on whichever thread executes it.
 */
package tv.brivato.android.services;

class HotspotStartTask implements Runnable {
	final RemoteServiceStub owner;

	HotspotStartTask(RemoteServiceStub owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.service.hotspotManager.startDownload();
	}
}
