/*
 * Keeps the load-more scrolling behaviour of ScrollLoadListener for the comment list and only adds
 * a log line telling whether scrolling has stopped or is under way.
 */
package tv.brivato.android.main.comment;

import android.widget.AbsListView;

import tv.brivato.android.main.search.scroll.LoadMoreListener;
import tv.brivato.android.main.search.scroll.ScrollLoadListener;
import tv.brivato.android.modules.log.DebugLog;

class CommentScrollListener extends ScrollLoadListener {
    final CommentListView listView;

    public CommentScrollListener(CommentListView listView, LoadMoreListener listener) {
        super(listener);
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The parent call must stay so the load-more handling still runs; the branches below only
        // log.
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            DebugLog.verbose("CommentListView", "resum load image");
        } else {
            DebugLog.verbose("CommentListView", "stop load image");
        }
    }
}
