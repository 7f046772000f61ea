/*
 * Hides the parent fragment's wifi hint when its cancel icon is tapped; a later scan result in
 * onScanned can show it again.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;

class HideHintClickListener implements View.OnClickListener {
    final OnlineBoxFragment fragment;

    HideHintClickListener(OnlineBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.wifiHintLayout.setVisibility(View.GONE);
    }
}
