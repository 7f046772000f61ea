/*
 * Receives the loop thread's tick messages. For each one it moves the pager to the slide view's
 * currentPage and, while autoScrolling is set, queues a log upload for the ad now shown.
 */
package tv.brivato.android.components.ad;

import android.os.Message;

import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ThreadPools;
import tv.brivato.android.utils.WeakHandler;

class AdSlideHandler extends WeakHandler<AdSlideView> {

  public AdSlideHandler(AdSlideView view) {
    super(view);
  }

  /* (non-Javadoc)
   * @see
   * tv.brivato.android.utils.WeakHandler#onMessage(java.lang.Object,
   * android.os.Message)
   */
  @Override
  protected void onMessage(AdSlideView slideView, Message msg) {
    // Every message code is handled the same way, and msg itself is not read.
    slideView.mAdContent.setCurrentItem(slideView.currentPage);
    DebugLog.error("AdSlideView", "handleMessage");
    // currentPage wraps modulo pageViews.size(), so adContents must have at least as many entries
    // as pageViews.
    AdContent adContent = slideView.adContents.get(slideView.currentPage);
    if (slideView.autoScrolling) {
      ThreadPools.getUiExecutor().execute(new AdLogUploadRunnable(this, slideView, adContent));
    }
  }
}
