package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.scan.ScanBiz;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;

public class ScanTask extends BaseTask {

    public ScanTask(Context context, String key, OilHotSpotSource request) {
        super(context, key, request);
    }

    @Override
    public void run() {
        ScanBiz scan = new ScanBiz(context);
        // Same flow as the other tasks, handled by ScanBiz.
        scan.downloadResourceFiles(key, request, listener);
    }
}
