/*
 * Task whose run builds a fresh ImageAlbumBiz from the stored context and calls its
 * downloadResourceFiles with the key, request and listener.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.entities.oil.hotspot.OilHotSpotSource;

public class DeleteTask extends BaseTask {

    public DeleteTask(Context context, String key, OilHotSpotSource request) {
        super(context, key, request);
    }

    @Override
    public void run() {
        new ImageAlbumBiz(context).downloadResourceFiles(key, request, listener);
    }
}
