/*
 * Handles the header online box button of WifiFragment. Each tap allows one return, hides the
 * current child and shows the online box, creating and adding it only the first time. It also puts
 * a return button on the left of the header.
 */
package tv.brivato.android.main.wifi;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.main.wifi.onlineBox.OnlineBoxFragment;

class WifiOnlineBoxClickListener implements HeadButtonListener {
    final WifiFragment fragment;
    WifiOnlineBoxClickListener(WifiFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View headView) {
        // Enabled before the switch, so that the return button created below can get through
        // returnToOilList's canSwitch check.
        fragment.setCanSwitch(true);
        fragment.transaction = fragment.fragmentManager.beginTransaction();
        fragment.transaction.hide(fragment.currentFragment);
        if(fragment.onlineBoxFragment == null){
            fragment.onlineBoxFragment = new OnlineBoxFragment();
            fragment.transaction.add(R.id.fragment_wifi_framelayout, fragment.onlineBoxFragment);
        }
        fragment.currentFragment = fragment.onlineBoxFragment;
        fragment.transaction.show(fragment.currentFragment);
        fragment.transaction.commitAllowingStateLoss();
        fragment.leftBtnShown = true;
        fragment.headView.setLeftBtn(R.drawable.ic_head_return, new WifiLeftBtnClickListener(this));
    }
}
