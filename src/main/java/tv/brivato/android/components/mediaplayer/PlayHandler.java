/*
 * On message 1, closes the overlay's progress dialog and shows a prompt built from the
 * PlayDataResponse in msg.obj; other codes go straight to the base handler.
 */
package tv.brivato.android.components.mediaplayer;

import android.os.Handler;
import android.os.Message;

import tv.brivato.android.main.player.PlayDataResponse;

class PlayHandler extends Handler {
	final PlayerOverlay player;

	PlayHandler(PlayerOverlay player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			player.dismissProgressDialog();
			PlayDataResponse response = (PlayDataResponse) msg.obj;
			String title = response.getResource().getTitle();
			// Assumes at least one item, since content, button text and notify type all come from
			// item 0.
			String content = response.getItems().get(0).getContent();
			String button = response.getItems().get(0).getButtonText();
			int notifyType = response.getItems().get(0).getNotifyType();
			player.showPromptDialog(title, content, button, notifyType);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
