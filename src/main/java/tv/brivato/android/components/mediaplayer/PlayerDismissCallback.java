/*
 * Dialog callback for PlayerController. onConfirm finishes the controller's activity, and onCancel
 * has no effect.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.components.popup.DialogCallback;

class PlayerDismissCallback implements DialogCallback {

    final PlayerController controller;

    PlayerDismissCallback(PlayerController controller) {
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
