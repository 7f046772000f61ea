/*
 * Fetches play data for the parent's detailId through OnlinePlayManager and posts the response to
 * playHandler as what 1; with a null detailId no message is sent.
 */
package tv.brivato.android.components.mediaplayer;

import android.os.Message;

import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.main.player.PlayDataResponse;

class LoadDataRunnable implements Runnable {
	final PlayerOverlay parent;

	LoadDataRunnable(final PlayerOverlay parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		OnlinePlayManager manager = OnlinePlayManager
				.getInstance(parent.playActivity);
		Message message = new Message();
		if (parent.detailId != null) {
			PlayDataResponse response = manager.getMaLongDetail(parent.detailId);
			message.what = 1;
			message.obj = response;
			parent.playHandler.sendMessage(message);
		}
	}
}
