/*
 * Forwards each tab change it receives to the list fragment's pagerAdapter through onTabSwitched,
 * passing the old and new positions unchanged.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import tv.brivato.android.components.tab.TabChangeListener;

class OilListTabScrollListener implements TabChangeListener {
    final OilListFragment listFragment;

    OilListTabScrollListener(OilListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onTabChange(int oldTabPos, int newTabPos) {
        this.listFragment.pagerAdapter.onTabSwitched(oldTabPos, newTabPos);
    }
}
