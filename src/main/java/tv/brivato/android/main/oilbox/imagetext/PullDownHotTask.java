/*
 * Pull-down refresh for the hot list. Its loadData seeds pendingItems with the shown rows and then
 * calls loadNewest in place of reloadFromEnd, and the rest of the flow is inherited.
 */
package tv.brivato.android.main.oilbox.imagetext;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.vod.item.ListItem;

class PullDownHotTask extends HotLoadTask {
    /**
     * This refers to the same fragment as the superclass field.
     */
    final HotFragment fragment;

    PullDownHotTask(HotFragment fragment) {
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
            biz.loadNewest(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }
}
