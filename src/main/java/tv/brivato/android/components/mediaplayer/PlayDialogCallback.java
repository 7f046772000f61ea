/*
 * Answers the play confirmation dialog by the pending media's source type. Type 2 must pass
 * isPlayable, or it reports 33 to onAdProgress and stops; otherwise it is prepared and resumed at
 * lastProgress. Type 3 selects item 1 in OnlinePlayManager before playing, and other types just
 * play. Cancel finishes the play activity.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.online.OnlinePlayManager;

class PlayDialogCallback implements DialogCallback {
	final PlayerOverlay parent;

	PlayDialogCallback(final PlayerOverlay parent) {
		this.parent = parent;
	}
	
	@Override
	public void onConfirm() {
		DebugLog.debug(PlayerOverlay.TAG, "onClick");
		if (parent.pendingMedia.getSourceType() == 2) {
			boolean success = parent.isPlayable(parent.pendingMedia);
			if (!success) {
				DebugLog.debug(PlayerOverlay.TAG, "startP2PPlayTask　failed");
				parent.controlCallback
						.onAdProgress(33);
				return;
			}
			parent.prepareMedia(parent.pendingMedia);
			parent.seekToTime(parent.lastProgress);
			parent.seekAndPlay(parent.lastProgress, false);
		} else if (parent.pendingMedia.getSourceType() == 3) {
			OnlinePlayManager manager = OnlinePlayManager
					.getInstance(parent.playActivity);
			manager.selectItem(1);
			parent.playMedia();
		} else {
			parent.playMedia();
		}
	}
	
	@Override
	public void onCancel() {
		DebugLog.debug(PlayerOverlay.TAG, "onNegativeClick");
		parent.playActivity.finish();
	}
}
