/*
 * Feeds a ViewPager from a caller-supplied list of page views, each view serving as its own page
 * key.
 */
package tv.brivato.android.main.welcome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class WelcomeAdapter extends PagerAdapter {
	private Context context;
	private List<View> pages;
	/**
	 * getCount reports this fixed value, not pages.size(), so pages must hold at least two views
	 * for instantiateItem's get(position) to succeed.
	 */
	private static int PAGE_COUNT = 2;
	@SuppressWarnings("unused")
	private static String TAG = "WelcomeAdapter";

	public WelcomeAdapter(List<View> pages, Context context) {
		this.pages = pages;
		this.context = context;
	}

	// 视图总数
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager viewPagener = ((ViewPager) container);
		// Inserts the page at child index 0 and returns that same view, which isViewFromObject
		// matches by reference.
		viewPagener.addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
