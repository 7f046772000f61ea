/*
 * Task whose run creates a throwaway SVideoBiz from the stored context and forwards the key,
 * request and listener as read at call time, so a listener set after construction is still used.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;

public class SyncTask extends BaseTask {

    public SyncTask(Context context, String key, OilHotSpotSource request) {
        super(context, key, request);
    }

    @Override
    public void run() {
        // Same flow as the other tasks, handled by SVideoBiz.
        new SVideoBiz(context).downloadResourceFiles(key, request, listener);
    }
}
