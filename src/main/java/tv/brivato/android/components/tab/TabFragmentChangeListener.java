/*
 * Reacts to tab selection in TabFragment: it records the switch in the adapter, then either makes
 * the new page leave edit mode or, on the last page, hides the head's first right button.
 */
package tv.brivato.android.components.tab;

import tv.brivato.android.modules.log.DebugLog;

class TabFragmentChangeListener implements TabChangeListener {

    final TabFragment fragment;

    TabFragmentChangeListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChange(int pre, int now) {
        DebugLog.verbose("TabFragment", "pre" + pre + "now" + now);

        // Must run first: switchTab sets the current index to now, so getCurrentFragment below
        // returns the newly selected page.
        fragment.adapter.switchTab(pre, now);

        if(fragment.adapter.getCount() - 1 != now){
            fragment.getCurrentFragment().exitEditMode();
        }else {
            fragment.headView.setRightOneBtnGone();
        }

    }
}
