/*
 * Sends a log entry for one ad: the slide view's buildReportPayload builds it from the ad's aid
 * and mid, and oilBiz.uploadAdLog sends it.
 */
package tv.brivato.android.components.ad;

import tv.brivato.android.model.ad.AdContent;

/**
 * 上报广告PV
 */
class AdLogUploadRunnable implements Runnable {

  final AdSlideHandler handler;
  final AdSlideView slideView;
  final AdContent adContent;

  AdLogUploadRunnable(AdSlideHandler adSlideHandler, AdSlideView view, AdContent adContent) {
    handler = adSlideHandler;
    slideView = view;
    this.adContent = adContent;
  }

  @Override
  public void run() {
    // The upload runs on whatever thread executes this runnable; AdSlideHandler hands it to the UI
    // executor.
    slideView.oilBiz.uploadAdLog(slideView.buildReportPayload(adContent.getAid(),
        adContent.getMid()));
  }
}
