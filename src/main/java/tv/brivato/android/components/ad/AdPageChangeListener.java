package tv.brivato.android.components.ad;

import android.support.v4.view.ViewPager;

import tv.brivato.android.R;

/**
 * Keeps the slide view's pager looping and its page dots in step with the selected page. It also
 * records the selected index in currentPage, where the auto-scroll thread reads it.
 */
class AdPageChangeListener implements ViewPager.OnPageChangeListener {

  final AdSlideView slideView;
  /**
   * Set to true when the pager enters the settling state and to false when a drag starts. While it
   * is true, reaching idle does not wrap.
   */
  boolean dragging;

  AdPageChangeListener(AdSlideView adSlideView) {
    slideView = adSlideView;
    dragging = false;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    switch (state) {
      case ViewPager.SCROLL_STATE_IDLE:
        // With the flag false at idle, the last page jumps to the first and the first page jumps
        // to the last. For example, with 4 pages, index 3 goes to 0 and index 0 goes to 3. With
        // one page the first branch runs and the pager stays on 0.
        if (this.slideView.mAdContent.getCurrentItem() == this.slideView.mAdContent.getAdapter()
            .getCount() - 1 && !dragging) {
          slideView.mAdContent.setCurrentItem(0);
        } else if (this.slideView.mAdContent
            .getCurrentItem() == 0 && !dragging) {
          slideView.mAdContent.setCurrentItem(this.slideView.mAdContent.getAdapter().getCount() - 1);
        }
        break;
      case ViewPager.SCROLL_STATE_DRAGGING:
        dragging = false;
        break;
      case ViewPager.SCROLL_STATE_SETTLING:
        dragging = true;
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Writing currentPage here makes the next automatic step continue from the page the user
    // picked.
    this.slideView.currentPage = position;

    // The dot whose index matches the page is switched on and every other dot off. Dots beyond the
    // page count stay off.
    for (int i = 0; i < this.slideView.mDots.size(); i++) {
      if (i == position) {
        this.slideView.mDots.get(i).setBackgroundResource(
            R.drawable.slide_tab_indicator_on);
      } else {
        this.slideView.mDots.get(i).setBackgroundResource(
            R.drawable.slide_tab_indicator_off);
      }
    }
  }
}
