package tv.brivato.android.components.mediaplayer;

import android.view.View;

import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.utils.AppUtils;

/**
 * Applies one visibility to the controls, recording it in controlsVisibility and setting it on the
 * replay, bottom and complete layouts. The danmaku toggle follows it only when the hint is gone,
 * danmaku is on, WifiState.state is 1 and the network is usable; then landscape mirrors the value
 * while portrait forces GONE, and otherwise the toggle is left unchanged.
 */
class VisibilityRunnable implements Runnable {
	final PlayerOverlay parent;
	final int visibility;

	VisibilityRunnable(final PlayerOverlay parent, final int visibility) {
		this.parent = parent;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		parent.controlsVisibility = visibility;
		parent.replayLayout.setVisibility(visibility);
		parent.bottomLayout.setVisibility(visibility);
		parent.completeLayout.setVisibility(visibility);
		if (!parent.showDanmakuHint && parent.danmakuVisible
				&& WifiState.state == 1
				&& NetworkUtils.isUsableNetwork(parent.context)) {
			if (AppUtils.isLandscape(parent.context)) {
				parent.danmakuToggle.setVisibility(visibility);
			} else {
				parent.danmakuToggle.setVisibility(View.GONE);
			}
		}
	}
}
