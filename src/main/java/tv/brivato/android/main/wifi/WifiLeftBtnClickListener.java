/*
 * Header return button shown with the online box: it hides itself and asks WifiFragment, reached
 * through the parent listener, to go back to the oil list.
 */
package tv.brivato.android.main.wifi;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class WifiLeftBtnClickListener implements HeadButtonListener {
    final WifiOnlineBoxClickListener parent;
    WifiLeftBtnClickListener(WifiOnlineBoxClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(View headView) {
        parent.fragment.headView.setLeftBtnGone();
        parent.fragment.returnToOilList();
    }
}
