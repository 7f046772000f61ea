/*
 * Pull-up load for the image album. loadData gives the seeded pendingItems holder to
 * getPullUpData, and onDataLoaded adds a toast when the holder reports no more data.
 */
package tv.brivato.android.main.oilbox.imagealbum;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class PullUpAlbumTask extends AlbumLoadTask {
    final ImageAlbumFragment fragment;

    PullUpAlbumTask(ImageAlbumFragment fragment) {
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
            biz.getPullUpData(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }

    @Override
    protected void onDataLoaded(List<ListItem> items) {
        FragmentActivity activity = fragment.getActivity();
        // hasMore is read after the background load filled the holder. The toast needs a live
        // activity for its string, and the adapter update below runs in either case.
        if (fragment.pendingItems.hasMore == false && activity != null) {
            ToastUtil.show(activity, activity.getString(R.string.no_more_data));
        }
        super.onDataLoaded(items);
    }
}
