/*
 * Applies the filter choices: logs a click for the current tab, closes the area panel, shows the
 * loading state and starts a fresh load.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.wifi.onlineBox.adapter.OnlineTabPagerAdapter;

class RefreshClickListener implements View.OnClickListener {
    final OnlineResourceFragment fragment;

    RefreshClickListener(OnlineResourceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // filterType is one-based: type 2 logs under TAB_PATHS[1], box/tv.
        LogBiz.getInstance(this.fragment.getActivity()).sendClickLog(null, OnlineTabPagerAdapter.TAB_PATHS[this.fragment.filterType - 1], "14");
        this.fragment.hideAreaPanel();
        this.fragment.areaPending = false;
        this.fragment.showLoadingState();
        this.fragment.initialized = true;
        this.fragment.applySelection();
        this.fragment.loadList();
    }
}
