/*
 * Serves a set of resource fragments as pager pages, with titles, fragments and log channel names
 * kept in parallel lists by position. changeFragment sends page-view logs for the page left and
 * the page entered, and records the current index.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.main.wifi.oilList.fragment.OilListFragment;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;

public class OilTabAdapter extends FragmentStatePagerAdapter {
	private List<String> mTitles = new ArrayList<String>();
	private List<OilResourceFragment> fragments = new ArrayList<OilResourceFragment>();
	private OilListFragment mParent;
	/**
	 * Static, so the channel list is shared by all instances, and setLogChannel replaces it for
	 * every one of them.
	 */
	public static List<String> mPageChannel = new ArrayList<String>();
	private int currentFragment = 0;
	public OilTabAdapter(FragmentManager fm,OilListFragment parent) {
		super(fm);
		this.mParent = parent;
	}

	public void setTitle(List<String> titles) {
		this.mTitles.clear();
		this.mTitles.addAll(titles);
	}

	public void setFragmets(List<OilResourceFragment> list) {
		this.fragments.clear();
		this.fragments.addAll(list);
	}
	
	public void setLogChannel(List<String> list){
		mPageChannel.clear();
		mPageChannel.addAll(list);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		// Fragments come from the list set by setFragmets, so it must hold at least as many items
		// as there are titles. Each call passes the parent list fragment in again.
		OilResourceFragment fragment = fragments.get(position);
		fragment.setListFragment(mParent);
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows the titles, not the fragment list.
		return mTitles.size();
	}
	
	/**
	 * Both indexes must be valid in the fragment list and the channel list. The pause log for pre
	 * is sent before the resume log for now.
	 */
	public void changeFragment(int pre,int now){
		OilResourceFragment preFragment = fragments.get(pre);
		OilResourceFragment nowFragment = fragments.get(now);
		if(preFragment != null){
			LogBiz.getInstance(mParent.getActivity()).PVLogOnPause(mPageChannel.get(pre));
		}
		if(nowFragment != null){
			currentFragment = now;
			LogBiz.getInstance(mParent.getActivity()).PVLogOnResume(mPageChannel.get(now), true);
		}
	}
	
	public int getCurrentIndex(){
		return currentFragment;
	}
}
