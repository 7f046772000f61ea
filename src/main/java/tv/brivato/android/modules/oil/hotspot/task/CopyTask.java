/*
 * Task whose run builds a new AppBiz for the stored context and passes it the key, request and
 * listener through downloadResourceFiles.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;

public class CopyTask extends BaseTask {

    public CopyTask(Context context, String key, OilHotSpotSource request) {
        super(context, key, request);
    }

    @Override
    public void run() {
        AppBiz copy = new AppBiz(context);
        copy.downloadResourceFiles(key, request, listener);
    }
}
