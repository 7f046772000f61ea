/*
 * Header search button of WifiFragment: each tap opens SearchActivity from the host activity, with
 * the source tag "TabFragment".
 */
package tv.brivato.android.main.wifi;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.main.search.SearchActivity;

class WifiSearchClickListener implements HeadButtonListener {
    final WifiFragment fragment;
    WifiSearchClickListener(WifiFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View headView) {
        SearchActivity.start(fragment.getActivity(), "TabFragment");
    }
}
