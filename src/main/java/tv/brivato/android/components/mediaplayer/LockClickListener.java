/*
 * Click listener bound to a PlayerController. Each click reads the controller's lockEnabled flag.
 */
package tv.brivato.android.components.mediaplayer;

import android.view.View;

class LockClickListener implements View.OnClickListener {

    final PlayerController controller;

    LockClickListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.lockEnabled) {
        }
    }

}
