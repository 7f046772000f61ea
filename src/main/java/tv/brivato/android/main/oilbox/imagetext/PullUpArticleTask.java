/*
 * Pull-up load for articles. loadData gives the seeded pendingItems holder to loadMore, and
 * onDataLoaded shows a no-more-data toast when the holder's hasMore is false before the usual
 * adapter update.
 */
package tv.brivato.android.main.oilbox.imagetext;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class PullUpArticleTask extends ArticleLoadTask {
    final ArticleFragment fragment;

    PullUpArticleTask(ArticleFragment fragment) {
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
            biz.loadMore(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }

    @Override
    protected void onDataLoaded(List<ListItem> items) {
        FragmentActivity activity = fragment.getActivity();
        // hasMore reflects the loadMore call just made. The toast is skipped without an activity,
        // and the list update still happens.
        if (fragment.pendingItems.hasMore == false && activity != null) {
            ToastUtil.show(activity, activity.getString(R.string.no_more_data));
        }
        super.onDataLoaded(items);
    }

}
