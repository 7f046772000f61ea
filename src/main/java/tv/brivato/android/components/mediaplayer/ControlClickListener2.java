/*
 * Click listener that asks the player overlay to show its episode popup, whatever view was
 * clicked.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class ControlClickListener2 implements View.OnClickListener {
    final PlayerOverlay player;

    ControlClickListener2(PlayerOverlay player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.showEpisodePopup();
    }
}
