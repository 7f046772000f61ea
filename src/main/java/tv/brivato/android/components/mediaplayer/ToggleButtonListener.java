/*
 * Flips danmakuVisible and restyles the oil button to match, changing its text, background
 * drawable and text color; the danmaku toggle and view are shown when danmaku is on and set to
 * GONE when it is off.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.R;

class ToggleButtonListener implements View.OnClickListener {
	final PlayerOverlay parent;

	ToggleButtonListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.danmakuVisible = !parent.danmakuVisible;
		if (parent.danmakuVisible) {
			parent.oilButton.setText(R.string.danmaku_close);
			parent.oilButton.setBackgroundResource(2130837890);
			parent.oilButton.setTextColor(parent.context.getResources()
					.getColor(R.color.oil_running_btn_text));
			parent.danmakuToggle.setVisibility(View.VISIBLE);
			parent.danmakuView.setVisibility(View.VISIBLE);
		} else {
			parent.oilButton.setText(R.string.danmaku_losingly_open);
			parent.oilButton.setBackgroundResource(2130837889);
			parent.oilButton.setTextColor(parent.context.getResources()
					.getColor(R.color.oil_running_txt_desc));
			parent.danmakuToggle.setVisibility(View.GONE);
			parent.danmakuView.setVisibility(View.GONE);
		}
	}
}
