/*
 * Marks an OilItem with status 3 and the current time in milliseconds, then saves it through
 * OilBiz using the host adapter's context. Both status and time are set before the save.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.oil.aidl.OilItem;

class OilItemSubmitTask implements Runnable {

    final OilMovieAdapter host;
    final OilItem item;

    OilItemSubmitTask(OilMovieAdapter host,OilItem oilItem){
        this.host = host;
        item = oilItem;
    }

    @Override
    public void run() {
        item.setStatus(3);
        item.setCTime(System.currentTimeMillis());
        OilBiz.getInstance(host.context).saveOilItem(item);
    }

}
