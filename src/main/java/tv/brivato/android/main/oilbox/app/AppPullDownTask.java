/*
 * Reuses AppLoadTask's display path but loads through AppBiz.getPullDownData. It copies the
 * adapter's items into pendingItems, lets the business call update them, and returns that same
 * list to showResult. With no activity it returns null.
 */
package tv.brivato.android.main.oilbox.app;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.vod.item.ListItem;

class AppPullDownTask extends AppLoadTask {

    final AppFragment fragment2;
    AppPullDownTask(AppFragment fragment) {
        super(fragment);
        this.fragment2 = fragment;
    }

    @Override
    protected List<ListItem> loadInBackground(Void... params) {
        FragmentActivity activity = fragment2.getActivity();
        if (activity == null) {
            return null;
        }
        restoreCachedItems();
        new AppBiz(activity).getPullDownData(fragment2.pendingItems);
        return fragment2.pendingItems.items;
    }
}
