/*
 * Drives automatic sliding. While the application runs, it advances the slide view's currentPage
 * by one, wrapping to 0, posts an empty message to its handler, and waits five seconds.
 */
package tv.brivato.android.components.ad;

import tv.brivato.android.modules.log.DebugLog;

class AdSlideLoopRunnable implements Runnable {

  final AdSlideView slideView;

  AdSlideLoopRunnable(AdSlideView slideView) {
    this.slideView = slideView;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    while (this.slideView.application.isRunning()) {
      try {
        // For example, with 3 pages, page 2 becomes 0. pageViews must be non-empty, or the modulo
        // throws.
        this.slideView.currentPage = (this.slideView.currentPage + 1)
            % this.slideView.pageViews.size();
        this.slideView.mHandler.sendEmptyMessage(0);
        // This blocks the running thread between ticks. An interrupt is logged and the loop goes
        // on, so only isRunning() turning false ends it.
        Thread.sleep(5000);
      } catch (InterruptedException e) {
        DebugLog.error("AdSlideView", e.toString());
      }
    }
  }

}
