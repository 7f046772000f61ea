/*
 * Feeds a view pager from a fixed fragment list. The page count is the list size and each position
 * returns the fragment at that index, so list order sets page order.
 */
package tv.brivato.android.main.player.movie;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MoviePagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;
	
	public MoviePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}
}
