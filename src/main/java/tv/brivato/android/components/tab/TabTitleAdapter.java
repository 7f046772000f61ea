/*
 * Supplies a view pager with seven fixed tabs. The constructor builds each tab once as a title, a
 * fragment and a page-view channel string, kept in three lists that share the same index. getItem
 * hands back the prebuilt fragment rather than a new one. On a tab switch, changeFragment takes
 * the old and new positions, closes edit mode on the old page, reports page-view pause and resume
 * for the two channels, and remembers the new position. updateData scrolls every tab but the last
 * back to the top and refreshes it.
 */
package tv.brivato.android.components.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.localFiles.LocalFileFragment;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.main.oilbox.app.AppFragment;
import tv.brivato.android.main.oilbox.app.AppGameFragment;
import tv.brivato.android.main.oilbox.home.HomeFragment;
import tv.brivato.android.main.oilbox.imagealbum.ImageAlbumFragment;
import tv.brivato.android.main.oilbox.movie.MovieFragment;
import tv.brivato.android.main.oilbox.svideo.SVideoFragment;

public class TabTitleAdapter extends FragmentStatePagerAdapter {

	/**
	 * Static, so it is shared by every adapter instance; index i is the log channel for tab i.
	 */
	public static List<String> mPageChannel = new ArrayList<String>();
	Fragment current;

	private List<OilBoxTab> mTitles = new ArrayList<OilBoxTab>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private int currentFragment = 0;
	private Context context;

	public TabTitleAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		initTitleAndFragment();
	}

	private void initTitleAndFragment() {
		// 精品
		mTitles.add(OilBoxTab.HOME);
		mTitles.add(OilBoxTab.MOVIE);
		mTitles.add(OilBoxTab.S_VIDEO);
		fragments.add(new HomeFragment());

		fragments.add(new MovieFragment());
		fragments.add(new SVideoFragment());

		mPageChannel.add("index");
		mPageChannel.add("index/movie");
		mPageChannel.add("index/video");

		// 应用
		mTitles.add(OilBoxTab.APPS);
		mTitles.add(OilBoxTab.APP_GAME);
		fragments.add(new AppFragment());
		fragments.add(new AppGameFragment());

		mPageChannel.add("index/app");
		mPageChannel.add("index/game");

		// 动图
		mTitles.add(OilBoxTab.IMAGE_ALBUM);
		fragments.add(new ImageAlbumFragment());
		mPageChannel.add("index/image");

		mTitles.add(OilBoxTab.LOCAL_FILE);
		fragments.add(new LocalFileFragment());
		mPageChannel.add("index/local");

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position).getTabName();
	}

	@Override
	public int getCount() {
		return mTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Also stored in current; the same instance is returned for a position on every call,
		// since the list is not changed after construction.
		current = fragments.get(position);
		return current;
	}

	public void changeFragment(int pre, int now) {
		Fragment preFragment = fragments.get(pre);
		Fragment nowFragment = fragments.get(now);
		if (preFragment != null) {
			if (preFragment instanceof OilBoxFragment) {
				OilBoxFragment fragment = (OilBoxFragment) preFragment;
				fragment.exitEditMode();
			}
			// Pause is logged before resume, so the old channel's view is closed before the new
			// one is opened.
			LogBiz.getInstance(context).PVLogOnPause(mPageChannel.get(pre));
		}
		if (nowFragment != null) {
			LogBiz.getInstance(context).PVLogOnResume(mPageChannel.get(now));
			currentFragment = now;
		}
	}

	public void updateData() {
		// With the seven tabs built above this is 6, so positions 0 to 5 are refreshed; each of
		// them must be an OilBoxFragment or the cast throws ClassCastException.
		final int oilBoxFragmentLength = getCount() - 1;// the last one is the LocalFileFragment
		for (int i = 0; i < oilBoxFragmentLength; i++) {
			OilBoxFragment fragment = (OilBoxFragment) fragments.get(i);
			fragment.scrollToTopAndRefresh();
		}
	}

	public int getCurrentFragment() {
		return currentFragment;
	}
}
