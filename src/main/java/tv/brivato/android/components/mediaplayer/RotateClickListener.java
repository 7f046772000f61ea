/*
 * Click listener that forces the player into landscape through the controller, whatever the
 * current orientation.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class RotateClickListener implements View.OnClickListener {

    final PlayerController controller;

    RotateClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View arg0) {
        controller.switchToLandscape();
    }

}
