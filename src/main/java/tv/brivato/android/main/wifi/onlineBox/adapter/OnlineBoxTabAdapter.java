/*
 * Supplies a view pager with tab titles and pre-built OnlineResourceFragment pages, and records
 * which tab is current. changeFragment closes the panels of the page being left and sends
 * page-view pause and resume logs using the channel strings from PAGE_CHANNEL. It also updates the
 * current index that getCurrentIndex returns.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.wifi.onlineBox.OnlineBoxFragment;
import tv.brivato.android.main.wifi.onlineBox.OnlineResourceFragment;

/**
 * OnlineFragment Tab.
 */

public class OnlineBoxTabAdapter extends FragmentStatePagerAdapter {
    private List<String> title;
    private List<OnlineResourceFragment> fragments;
    private final OnlineBoxFragment mParent;
    private int currentFragment;
    /**
     * Indexed by tab position, so the pager should have no more tabs than these four entries.
     */
    public static final String[] PAGE_CHANNEL = {
        "box/movie",
        "box/tv",
        "box/cartoon",
        "box/vartety"
    };
    public OnlineBoxTabAdapter(FragmentManager fm, OnlineBoxFragment parent) {
        super(fm);
        title = new ArrayList<String>();
        fragments = new ArrayList<OnlineResourceFragment>();
        currentFragment = 0;
        mParent = parent;
    }

    /**
     * getCount follows the title list while getItem reads the fragment list, so titles and
     * fragments should be set with the same length and order.
     */
    public void setTitle(List<String> list) {
        title.clear();
        title.addAll(list);
    }

    public void setFragments(List<OnlineResourceFragment> list) {
        fragments.clear();
        fragments.addAll(list);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }

    /**
     * Returns the stored instance instead of creating a new one, so each page's state lives in the
     * fragment list.
     */
    @Override
    public Fragment getItem(int position) {
        OnlineResourceFragment fragment = fragments.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return title.size();
    }
    public void changeFragment(int pre, int now) {
        OnlineResourceFragment preFragment = fragments.get(pre);
        OnlineResourceFragment nowFragment = fragments.get(now);
        if (preFragment != null) {
            preFragment.hideSortPanelNow(); preFragment.hideAreaPanelNow();
            LogBiz.getInstance(mParent.getActivity()).PVLogOnPause(PAGE_CHANNEL[pre]);
        }
        // The index changes only when a fragment exists at the new position; otherwise the old
        // index stays. For example, changeFragment(0, 2) hides page 0's panels, logs a pause for
        // "box/movie" and a resume for "box/cartoon", and sets the index to 2.
        if (nowFragment != null) {
            currentFragment = now;
            LogBiz.getInstance(mParent.getActivity()).PVLogOnResume(PAGE_CHANNEL[now], true);
        }
    }
    public  int getCurrentIndex() {
        return this.currentFragment;
    }
}
