/*
 * Runs the ad refresh steps in order: welcome ad, expired native ads, new native ads.
 */
package tv.brivato.android.biz.ad;

class AdRefreshTask implements Runnable {

    final AdBiz biz;

    AdRefreshTask(AdBiz biz) {
        this.biz = biz;
    }

    @Override
    public void run() {
        biz.loadWelcomeAd();

        biz.deleteExpiredNativeAds();
        biz.downloadNativeAds();
    }
}
