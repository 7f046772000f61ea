package tv.brivato.android.components.ad;

/**
 * Bridges the slide view's auto-scroll event to its click handling.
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
    // Each automatic page turn is treated the same as a click on the ad.
    slideView.onAdClick();
  }

}
