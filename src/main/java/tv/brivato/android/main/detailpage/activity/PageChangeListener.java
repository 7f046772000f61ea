/*
 * Keeps ImageAlbumDetailActivity in step with its pager. Each selected page resets the current
 * photo fragment, scrolls the brief back to the top, and updates the index text, currentIndex and
 * brief.
 */
package tv.brivato.android.main.detailpage.activity;

import android.support.v4.view.ViewPager;

import tv.brivato.android.main.detailpage.photoView.adapter.PhotoViewAdapter;
import tv.brivato.android.modules.log.DebugLog;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageAlbumDetailActivity activity;

	PageChangeListener(ImageAlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// State 1 is SCROLL_STATE_DRAGGING; a drag that goes straight to idle without settling
		// while on the first image closes the screen.
		if (activity.pageScrollState == 1 && arg0 == ViewPager.SCROLL_STATE_IDLE) {
			if (activity.currentIndex == 0) {
				activity.finish();
			}
		}
		activity.pageScrollState = arg0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		DebugLog.verbose("ImageAlbumDetailActivity", "position: " + position
				+ ", positionOffset:" + positionOffset
				+ ", positionOffsetPixels:" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int arg0) {
		((PhotoViewAdapter) activity.viewPager.getAdapter()).getCurrentFragment()
				.reset();
		activity.briefText.scrollTo(0, 0);
		activity.indexText.setText((arg0 + 1) + "/" + activity.imageFiles.size());
		activity.currentIndex = arg0;
		activity.showBrief(activity.imageFiles.get(arg0).getBrief());
	}

}
