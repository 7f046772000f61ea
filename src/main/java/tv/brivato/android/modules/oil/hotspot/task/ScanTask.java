/*
 * Task that builds a new MovieResourceManager from the stored context each time run is called and
 * hands it the key, request and listener; the task itself keeps no manager between calls.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;

public class ScanTask extends BaseTask {

    public ScanTask(Context context, String key, OilHotSpotSource request) {
        super(context, key, request);
    }

    @Override
    public void run() {
        MovieResourceManager scan = new MovieResourceManager(context);
        // Same flow as the other tasks, handled by MovieResourceManager.
        scan.downloadResourceFiles(key, request, listener);
    }
}
