/*
 * Opens WifiActivity from the parent fragment's activity when the wifi hint bar is tapped, and
 * hides the bar at once; a later scan result can show it again.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.content.Intent;
import android.view.View;

import tv.brivato.android.main.wifi.WifiActivity;

class OpenWifiSettingsListener implements View.OnClickListener {
    final OnlineBoxFragment fragment;

    OpenWifiSettingsListener(OnlineBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        mIntent.setClass(fragment.getActivity(), WifiActivity.class);
        fragment.getActivity().startActivity(mIntent);
        fragment.wifiHintLayout.setVisibility(View.GONE);
    }
}
