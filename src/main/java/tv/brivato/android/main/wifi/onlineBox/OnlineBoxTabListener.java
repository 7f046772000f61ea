/*
 * Forwards tab changes from the pager's tab strip to the parent fragment's pager adapter, passing
 * the index and pixel offset unchanged.
 */
package tv.brivato.android.main.wifi.onlineBox;

import tv.brivato.android.components.tab.TabChangeListener;

class OnlineBoxTabListener
        implements TabChangeListener {
    final OnlineBoxFragment fragment;

    OnlineBoxTabListener(OnlineBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChange(int index, int positionOffsetpixel) {
        fragment.pagerAdapter.onTabChanged(index, positionOffsetpixel);
    }


}
