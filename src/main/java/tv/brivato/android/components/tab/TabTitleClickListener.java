/*
 * Click handler for one tab in a TabTitle strip: it selects the page at its stored index on the
 * title's pager.
 */
package tv.brivato.android.components.tab;

import android.view.View;

class TabTitleClickListener implements View.OnClickListener {

    final TabTitle tabTitle;
    final int index;

    TabTitleClickListener(TabTitle tabTitle, int index) {
        this.tabTitle = tabTitle;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        tabTitle.pager.setCurrentItem(index);

    }
}
