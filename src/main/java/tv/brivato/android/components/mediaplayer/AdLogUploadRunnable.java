/*
 * Runnable that reports an ad view. It builds a payload from the listener's content aid and mid
 * and the owner's context, then passes it to oilBiz.uploadAdLog.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.utils.AppUtils;

class AdLogUploadRunnable implements Runnable {

    final AdImageLoadingListener listener;

    AdLogUploadRunnable(AdImageLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.oilBiz.uploadAdLog(AppUtils.buildPayload(
                listener.content.getAid(), listener.content.getMid(),
                listener.owner.context));
    }

}
