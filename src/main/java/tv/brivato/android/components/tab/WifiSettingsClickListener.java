/*
 * Click handler for TabFragment's Wi-Fi tip: it starts WifiActivity through an explicit Intent
 * from the fragment's activity, then hides the tip so it is gone on return.
 */
package tv.brivato.android.components.tab;

import android.content.Intent;
import android.view.View;

import tv.brivato.android.main.wifi.WifiActivity;

class WifiSettingsClickListener implements View.OnClickListener {

    final TabFragment fragment;

    WifiSettingsClickListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), WifiActivity.class);

        fragment.getActivity().startActivity(intent);
        fragment.wifiTipView.setVisibility(View.GONE);

    }
}
