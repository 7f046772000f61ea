/*
 * Keeps the movie activity's tab strip in step with its view pager. On each page selection it
 * unhighlights the old tab, slides the cursor to the new tab and highlights it.
 */
package tv.brivato.android.main.player.movie;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import tv.brivato.android.modules.log.DebugLog;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MoviePlayActivity activity;

	private final String tag;

	PageChangeListener(MoviePlayActivity activity) {
		this.activity = activity;
		this.tag = PageChangeListener.class.getSimpleName();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		DebugLog.debug(this.tag, "onPageSelected," + "pos=" + position);
		this.activity.highlightTab(this.activity.currentTab, false);
		int one = (int) this.activity.cursorWidth;
		// The animation is built before currentTab changes, so it starts at the old tab. With a
		// cursor width of 120, moving from tab 0 to tab 2 slides from 0 to 240 over 200 ms, and
		// fill-after keeps the cursor there.
		Animation animation = new TranslateAnimation(
				this.activity.currentTab * one, one * position, 0, 0);
		this.activity.currentTab = position;
		this.activity.highlightTab(this.activity.currentTab, true);

		animation.setFillAfter(true);
		animation.setDuration(200);
		this.activity.cursorView.startAnimation(animation);
	}

}
