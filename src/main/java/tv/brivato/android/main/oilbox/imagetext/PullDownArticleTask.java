/*
 * Pull-down refresh for articles. It runs the ArticleLoadTask flow, but once the shown rows are
 * seeded into pendingItems it calls loadLatest on the manager instead of reloadLatest.
 */
package tv.brivato.android.main.oilbox.imagetext;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.vod.item.ListItem;

class PullDownArticleTask extends ArticleLoadTask {
    /**
     * This holds the same fragment that is passed to the superclass.
     */
    final ArticleFragment fragment;

    PullDownArticleTask(ArticleFragment fragment) {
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
            biz.loadLatest(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }
}
