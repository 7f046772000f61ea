/*
 * Runs a hot-spot download of a local file entry by handing the host, detail and inherited
 * callback to a LocalFileBiz created on each execute call.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.localfile.LocalFileBiz;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;

public class LocalFileTask extends Task {

    public LocalFileTask(Context context, String host, Detail detail) {
        super(context, host, detail);
    }

    @Override
    public void execute() {
        LocalFileBiz localFileBiz = new LocalFileBiz(context);
        localFileBiz.downloadForHotSpot(host, detail, callback);
    }
}
