/*
 * Click handler for the close image inside the Wi-Fi tip; it only hides TabFragment's wifiTipView
 * and does not open WifiActivity.
 */
package tv.brivato.android.components.tab;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {

    final TabFragment fragment;

    HideTipClickListener(TabFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.wifiTipView.setVisibility(View.GONE);

    }
}
