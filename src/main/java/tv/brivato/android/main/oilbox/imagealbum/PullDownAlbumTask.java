/*
 * Pull-down refresh for the image album. It follows the AlbumLoadTask flow, but after the shown
 * rows are copied into pendingItems the biz fills the holder through getPullDownData.
 */
package tv.brivato.android.main.oilbox.imagealbum;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.entities.vod.item.ListItem;

class PullDownAlbumTask extends AlbumLoadTask {
    /**
     * This is the same fragment that the superclass field holds.
     */
    final ImageAlbumFragment fragment;

    PullDownAlbumTask(ImageAlbumFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected List<ListItem> loadData(Void... arg0) {
        List<ListItem> items = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            restoreCachedItems();
            ImageAlbumBiz biz = new ImageAlbumBiz(activity);
            biz.getPullDownData(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }
}
