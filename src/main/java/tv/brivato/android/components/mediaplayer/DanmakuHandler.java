/*
 * Handles messages for the danmaku view: what 2 shows the "content" string as a new DanmakuItem,
 * what 3 disconnects MqttManager, and 0, 1 and any other code are ignored.
 */
package tv.brivato.android.components.mediaplayer;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;

import com.opendanmaku.DanmakuItem;

import tv.brivato.android.mqtt.MqttManager;

class DanmakuHandler extends Handler {
	final PlayerOverlay parent;

	DanmakuHandler(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != 1 && msg.what != 0) {
			if (msg.what == 2) {
				// The text is kept in parent.emptyString before being wrapped in a
				// SpannableString, and the item is built with the view's current width.
				parent.emptyString = msg.getData().getString("content");
				DanmakuItem mDateDanmaku;
				mDateDanmaku = new DanmakuItem(parent.context,
						new SpannableString(parent.emptyString),
						parent.danmakuView.getWidth(), 0,
						2131493090, 22, 1.5F);
				parent.danmakuView.a(mDateDanmaku);
			} else if (msg.what == 3) {
				MqttManager.disconnect();
			}
		}
	}
}
