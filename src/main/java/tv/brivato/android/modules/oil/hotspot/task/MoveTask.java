/*
 * Task that, on each run, creates a new LocalFileService from the stored context and hands it the
 * key, request and listener, so this task keeps no service object between runs.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;

public class MoveTask extends BaseTask {

    public MoveTask(Context context, String key, OilHotSpotSource request) {
        super(context, key, request);
    }

    @Override
    public void run() {
        LocalFileService move = new LocalFileService(context);
        // Same flow as the other tasks, handled by LocalFileService.
        move.downloadResourceFiles(key, request, listener);
    }
}
