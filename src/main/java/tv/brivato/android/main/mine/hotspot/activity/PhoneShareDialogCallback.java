/*
 * Confirm callback for the close-share popup: confirming calls closeAp on the
 * PhoneShareApkActivity reached through the owning click listener, and cancelling does nothing.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import tv.brivato.android.components.popup.DialogCallback;

class PhoneShareDialogCallback implements DialogCallback {
    final PhoneShareClickListener clickListener;
    PhoneShareDialogCallback(PhoneShareClickListener clickListener){
        this.clickListener=clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.activity.closeAp();
    }

    @Override
    public void onCancel() {

    }
}
