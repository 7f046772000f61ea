/*
 * Click listener that asks the PlayerController to refresh its controls, using the controller's
 * own current controlState.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final PlayerController controller;

    ControlClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View arg0) {
        controller.refreshControls(controller.controlState);
    }

}
