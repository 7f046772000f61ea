/*
 * Toggles the area filter panel from the left tab, colouring the left tab white and the right one
 * grey; an open sort panel is collapsed first and its flag cleared, so only one panel shows.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;
import android.widget.ScrollView;

import tv.brivato.android.R;

class ExpandClickListener implements View.OnClickListener {
    final OnlineResourceFragment fragment;

    ExpandClickListener(OnlineResourceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.leftTab.setTextColor(fragment.getResources().getColor(R.color.text_white));
        fragment.rightTab.setTextColor(fragment.getResources().getColor(R.color.text_gray));
        if (this.fragment.sortPending) {
            this.fragment.collapseSort();
            this.fragment.sortPending = false;
        }
        // areaPending tells whether the area panel is open: if not, the adapters are refreshed and
        // the scroll view jumped to the top before the panel is shown.
        if (!this.fragment.areaPending) {
            this.fragment.notifyAdapters();
            this.fragment.areaPanel.setVisibility(View.INVISIBLE);
            this.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
            this.fragment.showAreaPanel();
            this.fragment.areaPending = true;
        } else {
            this.fragment.collapseArea();
        }
    }
}
