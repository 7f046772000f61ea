/*
 * Publishes the typed text through MqttManager with a second argument of 1 and closes the input
 * dialog; input that is empty after trimming shows a toast and leaves the dialog open.
 */
package tv.brivato.android.components.mediaplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.mqtt.MqttManager;

class CommentSendListener implements View.OnClickListener {
	final PlayerOverlay parent;
	final Context context;

	CommentSendListener(final PlayerOverlay parent, Context context) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Trimming first means whitespace-only input counts as empty, and the trimmed text is what
		// gets published.
		if (!TextUtils.isEmpty(parent.inputEditText.getText().toString().trim())) {
			MqttManager.publish(parent.inputEditText
					.getText().toString().trim(), 1);
			parent.dismissInputDialog();
		} else {
			ToastUtil.showToast(context,
					context.getString(R.string.empty_toast_danmaku));
		}
	}
}
