/*
 * Runs a hot-spot download of an image album by passing the host, detail and inherited callback to
 * ImageAlbumBiz.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.imagealbum.ImageAlbumBiz;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;

public class ImageAlbumTask extends Task {

    public ImageAlbumTask(Context context, String host, Detail detail) {
        super(context, host, detail);
    }

    @Override
    public void execute() {
        // A new biz object is built on every call, so each execution goes through its own
        // instance.
        ImageAlbumBiz imageAlbumBiz = new ImageAlbumBiz(context);
        imageAlbumBiz.downloadForHotSpot(host, detail, callback);
    }
}
