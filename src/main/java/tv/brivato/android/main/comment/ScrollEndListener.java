/*
 * Load-more callback for the comment list. When scrolling reaches the end, it attaches a footer
 * and starts a network fetch of the next page.
 */
package tv.brivato.android.main.comment;

import tv.brivato.android.main.search.scroll.LoadMoreListener;
import tv.brivato.android.modules.log.DebugLog;

class ScrollEndListener implements LoadMoreListener {

    final CommentListView view;

    ScrollEndListener(CommentListView view) {
        this.view = view;
    }

    @Override
    public void onLoadMore() {
        DebugLog.verbose("CommentListView", "到底了");
        // Does nothing until the view has set loaded.
        if (!view.loaded) return;
        DebugLog.verbose("CommentListView", "NetTotalComment" + view.netTotal);
        // For example, 20 shown of 35 in total triggers a fetch, while 35 of 35 or 8 shown does
        // not. The footer check stops a second request while one is pending.
        if (view.commentAmount > 10 && view.commentAmount != view.netTotal && view.listView.getFooterViewsCount() == 0) {
            DebugLog.verbose("CommentListView", "到底请求");
            view.listView.addFooterView(view.footerView);
            view.getNetComment();
        }
    }
}
