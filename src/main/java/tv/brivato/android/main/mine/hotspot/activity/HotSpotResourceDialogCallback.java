/*
 * Callback for the confirm popup raised by HotSpotSelectClickListener: confirming opens
 * HotSpotResourceActivity from that listener's activity, and cancelling does nothing.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.content.Intent;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;

class HotSpotResourceDialogCallback implements DialogCallback {
    /**
     * Only the listener's activity field is read here.
     */
    final HotSpotSelectClickListener clickListener;
    HotSpotResourceDialogCallback(HotSpotSelectClickListener clickListener){
        this.clickListener=clickListener;
    }
    @Override
    public void onConfirm() {
        Intent intent = new Intent(clickListener.activity, HotSpotResourceActivity.class);
        clickListener.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
