/*
 * Toggles the sort panel from the right tab, colouring the right tab white and the left one grey,
 * and collapses an open area panel first so only one panel shows.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;

import tv.brivato.android.R;

class ShrinkClickListener implements View.OnClickListener {
    final OnlineResourceFragment fragment;

    ShrinkClickListener(OnlineResourceFragment onlineFragmentView) {
        this.fragment = onlineFragmentView;
    }

    public void onClick(View view) {
        fragment.rightTab.setTextColor(fragment.getResources().getColor(R.color.text_white));
        fragment.leftTab.setTextColor(fragment.getResources().getColor(R.color.text_gray));
        if (this.fragment.areaPending) {
            this.fragment.collapseArea();
        }
        // sortPending tells whether the sort panel is open; a second tap collapses it.
        if (!this.fragment.sortPending) {
            this.fragment.notifyAdapters();
            fragment.showSortPanel();
            fragment.sortPending = true;
        } else {
            fragment.collapseSort();
        }
    }
}
