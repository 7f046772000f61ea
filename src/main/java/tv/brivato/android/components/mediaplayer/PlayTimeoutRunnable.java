package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.modules.log.DebugLog;

/**
 * On timeout, code 36 goes to the controller through onAdProgress.
 */
class PlayTimeoutRunnable implements Runnable {
	final PlayerOverlay parent;

	PlayTimeoutRunnable(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		DebugLog.debug(PlayerOverlay.TAG, "play time out reached");
		parent.controlCallback
		.onAdProgress(36);
	}

}
