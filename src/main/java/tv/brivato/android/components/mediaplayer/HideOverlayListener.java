/*
 * Hides the danmaku button, shows the danmaku toggle only when the replay layout is not GONE, and
 * clears showDanmakuHint, which VisibilityRunnable requires before it touches the toggle.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class HideOverlayListener implements View.OnClickListener {
	final PlayerOverlay parent;

	HideOverlayListener(final PlayerOverlay parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.danmakuButton.setVisibility(View.GONE);
		parent.danmakuToggle.setVisibility(View.VISIBLE);
		if (parent.replayLayout.getVisibility() == View.GONE) {
			parent.danmakuToggle.setVisibility(View.GONE);
		}
		parent.showDanmakuHint = false;
	}
}
