/*
 * Pull-up load for the hot list. After the shown rows are seeded into pendingItems, loadData calls
 * loadOlderThanEnd, and onDataLoaded warns with a toast when the holder says no more data remain.
 */
package tv.brivato.android.main.oilbox.imagetext;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class PullUpHotTask extends HotLoadTask {
    final HotFragment fragment;

    PullUpHotTask(HotFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected List<ListItem> loadData(Void... arg0) {
        List<ListItem> items = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            restoreCachedItems();
            ImageTextResourceManager biz = new ImageTextResourceManager(activity);
            biz.loadOlderThanEnd(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }

    @Override
    protected void onDataLoaded(List<ListItem> items) {
        FragmentActivity activity = fragment.getActivity();
        // This checks the hasMore value left by loadOlderThanEnd. The toast needs a live activity
        // for its text, and super always runs afterwards.
        if (fragment.pendingItems.hasMore == false && activity != null) {
            ToastUtil.show(activity, activity.getString(R.string.no_more_data));
        }
        super.onDataLoaded(items);
    }
}
