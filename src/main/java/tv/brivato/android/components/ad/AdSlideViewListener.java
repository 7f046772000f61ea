package tv.brivato.android.components.ad;

/**
 * Bridges the slide view's single-touch event (a tap that AdViewPager reports through
 * onAutoScroll) to its click handling.
 */
class AdSlideViewListener implements AdSlideListener {

  final AdSlideView slideView;

  AdSlideViewListener(AdSlideView slideView) {
    this.slideView = slideView;

  }

  /* (non-Javadoc)
   * @see tv.brivato.android.components.ad.AdSlideListener#onAutoScroll()
   */
  @Override
  public void onAutoScroll() {
    // Only a tap reaches here; automatic page turns go through AdSlideHandler.
    slideView.onAdClick();
  }

}
