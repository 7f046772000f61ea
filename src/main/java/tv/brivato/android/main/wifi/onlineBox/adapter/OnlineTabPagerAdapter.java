/*
 * Pager adapter serving OnlineResourceFragment tabs and their titles from lists the box fragment
 * sets. TAB_PATHS maps each tab position to a channel path for logs and analytics. On a switch it
 * closes the old tab's panels at once, stops its page-view log and records a tab event, then
 * starts the new tab's page-view log, records an event and remembers its position.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.wifi.onlineBox.OnlineBoxFragment;
import tv.brivato.android.main.wifi.onlineBox.OnlineResourceFragment;

public class OnlineTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab i uses TAB_PATHS[i]; the listeners reach the same path with filterType minus one.
     */
    public static final String[] TAB_PATHS = new String[] { "box/movie", "box/tv", "box/cartoon", "box/vartety" };
    private List<String> titles = new ArrayList<String>();
    private List<OnlineResourceFragment> fragments = new ArrayList<OnlineResourceFragment>();
    /**
     * Set only in onTabChanged, when the new tab's fragment is non-null.
     */
    private int currentPosition = 0;
    private final OnlineBoxFragment boxFragment;

    public OnlineTabPagerAdapter(FragmentManager fragmentManager, OnlineBoxFragment onlineBoxFragment) {
        super(fragmentManager);
        this.boxFragment = onlineBoxFragment;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Single-entry map carrying the channel path for analytics events.
     */
    public Map<String, String> buildChannelParams(String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", channel);
        return params;
    }

    /**
     * Both indices must lie within fragments, since get throws before the null checks run.
     */
    public void onTabChanged(int previous, int current) {
        OnlineResourceFragment oldFragment = this.fragments.get(previous);
        OnlineResourceFragment currentFragment = this.fragments.get(current);
        if (oldFragment != null) {
            oldFragment.hideSortPanelNow();
            oldFragment.hideAreaPanelNow();
            oldFragment.setTypeColors();
            LogBiz.getInstance(this.boxFragment.getActivity()).stopPvLog(TAB_PATHS[previous]);
            // Both analytics services get a clicktab event tagged with the channel path, once for
            // the tab left and once for the tab entered.
            MobclickAgent.onEventValue(this.boxFragment.getActivity(), "clicktab", buildChannelParams(TAB_PATHS[previous]), 1);
            TCAgent.onEvent(this.boxFragment.getActivity(),"clicktab", "Tab页的切换", buildChannelParams(TAB_PATHS[previous]));
        }
        if (currentFragment != null) {
            this.currentPosition = current;
            LogBiz.getInstance(this.boxFragment.getActivity()).startPvLogWithPackage(TAB_PATHS[current], true);
            MobclickAgent.onEventValue(this.boxFragment.getActivity(), "clicktab", buildChannelParams(TAB_PATHS[current]), 1);
            TCAgent.onEvent(this.boxFragment.getActivity(),"clicktab", "Tab页的切换", buildChannelParams(TAB_PATHS[current]));
        }
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
    }

    /**
     * getCount reads titles while getItem reads fragments, so both lists should have the same
     * length.
     */
    public void setFragments(List<OnlineResourceFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

}
