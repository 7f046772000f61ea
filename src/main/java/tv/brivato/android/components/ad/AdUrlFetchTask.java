package tv.brivato.android.components.ad;

import tv.brivato.android.biz.oil.BslOilBiz;

/**
 * Runs fetchAdUrl for the activity's ad URL on whichever thread executes it; the final URL goes to
 * the activity's handler.
 */
class AdUrlFetchTask implements Runnable {
    final AdDetailActivity activity;

    AdUrlFetchTask(AdDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new BslOilBiz(activity).fetchAdUrl(activity.adUrl, activity.handler);
    }
}
