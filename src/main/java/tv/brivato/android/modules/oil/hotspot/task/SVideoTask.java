/*
 * Runs a hot-spot download of an SVideo entry by passing the host, detail and inherited callback
 * to an SVideoBiz created fresh on each execute call.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.svideo.SVideoBiz;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;

public class SVideoTask extends Task {

    public SVideoTask(Context context, String host, Detail detail) {
        super(context, host, detail);
    }

    @Override
    public void execute() {
        SVideoBiz sVideoBiz = new SVideoBiz(context);
        sVideoBiz.downloadForHotSpot(host, detail, callback);
    }
}
