/*
 * Drives the tab pager from three parallel lists, titles, fragments and channel names, which the
 * setters fill and the methods read by index. The page count comes from titles alone, so all three
 * lists must line up position for position. onTabSwitched records the selected tab and flags on
 * the application whether the recommend tab is showing. It also sends page-view and tab-switch
 * events for both the old and the new tab.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.brivato.android.JApplication;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.wifi.oilList.fragment.OilListFragment;
import tv.brivato.android.main.wifi.oilList.fragment.OilRecommendFragment;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;

public class OilTabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Static, so every instance shares one channel list, and setChannels overwrites it for all of
     * them.
     */
    public static List<String> channels = new ArrayList<String>();
    private List<String> titles = new ArrayList<String>();
    private List<OilResourceFragment> fragments = new ArrayList<OilResourceFragment>();
    private OilListFragment listFragment;
    private int currentPosition = 0;
    private JApplication app;

    public OilTabPagerAdapter(FragmentManager fm, OilListFragment listFragment) {
        super(fm);
        this.listFragment = listFragment;
        // The list fragment must already be attached to an activity when the adapter is built.
        app = (JApplication) listFragment.getActivity()
                .getApplicationContext();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Map<String, String> channelParams(String channelName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelName);
        return map;
    }

    /**
     * Both positions must be valid indices into fragments and channels. The leaving tab ends its
     * page-view log and the entering tab starts one, and each sends clicktab events with its own
     * channel.
     */
    public void onTabSwitched(int oldPosition, int newPosition) {
        OilResourceFragment oldPager = fragments.get(oldPosition);
        OilResourceFragment newPager = fragments.get(newPosition);

        if (newPager instanceof OilRecommendFragment) {
            app.setRecommendTabSelected(true);
        }else{
            app.setRecommendTabSelected(false);
        }
        if (oldPager != null) {
            LogBiz.getInstance(listFragment.getActivity()).stopPvLog(
                    channels.get(oldPosition));
            MobclickAgent.onEventValue(listFragment.getActivity(), "clicktab",
                    channelParams(channels.get(oldPosition)), 1);
            TCAgent.onEvent(listFragment.getActivity(), "clicktab", "Tab页的切换",
                    channelParams(channels.get(oldPosition)));
        }
        if (newPager != null) {
            // currentPosition changes only when the new fragment entry is non-null.
            this.currentPosition = newPosition;
            LogBiz.getInstance(listFragment.getActivity()).startPvLogWithPackage(channels.get(newPosition), true);
            MobclickAgent.onEventValue(listFragment.getActivity(), "clicktab",
                    channelParams(channels.get(newPosition)), 1);
            TCAgent.onEvent(listFragment.getActivity(), "clicktab", "Tab页的切换",
                    channelParams(channels.get(newPosition)));
        }
    }

    /**
     * None of the setters call notifyDataSetChanged; the caller must do so after changing the
     * lists.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
    }

    public void setFragments(List<OilResourceFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public void setChannels(List<String> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        OilResourceFragment fragment = fragments.get(position);
        // Each time the pager asks for a page, the fragment is given the list fragment again.
        fragment.setListFragment(listFragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
