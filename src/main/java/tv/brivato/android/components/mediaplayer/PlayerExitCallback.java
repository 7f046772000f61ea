/*
 * Dialog callback for PlayerController. A confirm finishes the controller's activity, while a
 * cancel leaves everything as it is.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.components.popup.DialogCallback;

class PlayerExitCallback implements DialogCallback {

    final PlayerController controller;

    PlayerExitCallback(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        controller.activity.finish();
    }
}
