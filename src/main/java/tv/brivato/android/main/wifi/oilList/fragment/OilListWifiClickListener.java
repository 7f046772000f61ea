/*
 * Click handler that opens WifiActivity with an explicit intent from the list fragment's activity
 * and then hides the Wi-Fi tip; the fragment must be attached, since getActivity() is null
 * otherwise.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.content.Intent;
import android.view.View;

import tv.brivato.android.main.wifi.WifiActivity;

class OilListWifiClickListener implements View.OnClickListener {
    final OilListFragment listFragment;

    OilListWifiClickListener(OilListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        Intent wifiIntent = new Intent();
        wifiIntent.setClass(listFragment.getActivity(), WifiActivity.class);
        listFragment.getActivity().startActivity(wifiIntent);
        listFragment.wifiTipLayout.setVisibility(View.GONE);
    }
}
