/*
 * Runnable that uploads an ad view log through the owner's oilBiz. The payload is built from the
 * given content's aid and mid and the owner's context.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.utils.AppUtils;

class AdViewLogRunnable implements Runnable {

    final AdPlayController owner;
    final AdContent content;

    AdViewLogRunnable(AdPlayController owner, AdContent content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        owner.oilBiz.uploadAdLog(AppUtils.buildPayload(
                content.getAid(), content.getMid(),
                owner.context));
    }

}
