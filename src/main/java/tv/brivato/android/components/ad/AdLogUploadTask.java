/*
 * Sends the same kind of ad log as AdLogUploadRunnable, but always for the first entry in the
 * slide view's adContents.
 */
package tv.brivato.android.components.ad;

import tv.brivato.android.model.ad.AdContent;

class AdLogUploadTask implements Runnable {

  final AdSlideView slideView;

  AdLogUploadTask(AdSlideView slideView) {
    this.slideView = slideView;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    // adContents must hold at least one entry when this runs, because get(0) is read twice.
    slideView.oilBiz.uploadAdLog(slideView
        .buildReportPayload(slideView.adContents.get(0).getAid(), slideView.adContents.get(0)
            .getMid()));
  }

}
