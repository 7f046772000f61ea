/*
 * Click handler that hides the fragment's Wi-Fi tip with GONE, so the tip also stops taking layout
 * space.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.view.View;

class OilListHideClickListener implements View.OnClickListener {
    final OilListFragment listFragment;

    OilListHideClickListener(OilListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        listFragment.wifiTipLayout.setVisibility(View.GONE);
    }
}
