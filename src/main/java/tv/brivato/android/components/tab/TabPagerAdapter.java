/*
 * Pager adapter for the main tabs: initTabs fills three parallel lists, tabs for titles, fragments
 * for pages and the static channels list for log and analytics keys, so index i in each refers to
 * the same tab. The current index is not read from the pager; it changes only in switchTab, which
 * TabFragmentChangeListener calls on each tab change. TabFragment reads it through getCurrentIndex
 * to pick the channel and the fragment.
 */
package tv.brivato.android.components.tab;

import android.content.Context;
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
import tv.brivato.android.main.localFiles.LocalFileFragment;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.main.oilbox.app.AppFragment;
import tv.brivato.android.main.oilbox.app.AppGameFragment;
import tv.brivato.android.main.oilbox.home.HomeFragment;
import tv.brivato.android.main.oilbox.imagealbum.ImageAlbumFragment;
import tv.brivato.android.main.oilbox.movie.MovieFragment;
import tv.brivato.android.main.oilbox.svideo.SVideoFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<OilBoxTab> tabs = new ArrayList<OilBoxTab>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 当前显示的fragment的下标
     */
    private int currentIndex = 0;

    /**
     * Static and appended in initTabs; TabFragment reads it as TabPagerAdapter.channels at the
     * adapter's current index.
     */
    public static List<String> channels = new ArrayList<String>();

    Fragment currentFragment;


    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        initTabs();

    }

    /**
     * Add order is page order: HOME, MOVIE, S_VIDEO, APPS, APP_GAME, IMAGE_ALBUM, LOCAL_FILE at
     * indexes 0 to 6, each paired with the channel added at the same point.
     */
    private void initTabs() {
        //首页
        tabs.add(OilBoxTab.HOME);
        tabs.add(OilBoxTab.MOVIE); tabs.add(OilBoxTab.S_VIDEO);
        fragments.add(new HomeFragment());
        fragments.add(new MovieFragment());
        fragments.add(new SVideoFragment());
        channels.add("index");
        channels.add("index/movie");
        channels.add("index/video");
        //游戏
        tabs.add(OilBoxTab.APPS);
        tabs.add(OilBoxTab.APP_GAME);
        fragments.add(new AppFragment());
        fragments.add(new AppGameFragment());
        channels.add("index/app");
        channels.add("index/game");

        //图集
        tabs.add(OilBoxTab.IMAGE_ALBUM);
        fragments.add(new ImageAlbumFragment());
        channels.add("index/image");

        tabs.add(OilBoxTab.LOCAL_FILE);
        fragments.add(new LocalFileFragment());
        channels.add("index/local");

    }

    public Map<String,String> buildChannelParams(String channel){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channel);
        return map;
    }


    /**
     * 重置所有fragment, 跳转到顶部
     */
    public void resetFragments() {

        // Stops before size - 1, so the last page, a LocalFileFragment, is never cast to
        // OilBoxFragment here.
        int size = getCount();
        for (int i = 0; i < size - 1; i++) {
            ((OilBoxFragment)fragments.get(i)).scrollToTopAndRefresh();
        }
    }

    /**
     * Leaving page from exits its edit mode if it is an OilBoxFragment, stops its page-view log
     * and sends clicktab for its channel; entering page to starts its log, sends clicktab and
     * becomes current. E.g. from 1 to 3 stops index/movie, starts index/app and sets currentIndex
     * to 3.
     */
    public void switchTab(int from, int to) {

        Fragment preFragment = fragments.get(from);
        Fragment nowFragment = fragments.get(to);

        if (preFragment != null) {

            if(preFragment instanceof OilBoxFragment) {
                ((OilBoxFragment) preFragment).exitEditMode();
            }

            LogBiz.getInstance(context).stopPvLog(channels.get(from));
            MobclickAgent.onEventValue(context, "clicktab", buildChannelParams(channels.get(from)), 1);
            TCAgent.onEvent(context, "clicktab", "Tab页的切换", buildChannelParams(channels.get(from)));
        }

        if (nowFragment != null) {

            LogBiz.getInstance(context).startPvLogSimple(channels.get(to));
            MobclickAgent.onEventValue(context, "clicktab", buildChannelParams(channels.get(to)), 1);
            TCAgent.onEvent(context, "clicktab", "Tab页的切换", buildChannelParams(channels.get(to)));

            // Set only when the target page exists; getItem never changes it.
            currentIndex = to;

        }

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in initTabs, so a position always yields the same fragment
        // object; it is also recorded in currentFragment.
        currentFragment = fragments.get(position);
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }


}
