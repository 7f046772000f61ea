/*
 * Fetches one page of comments for the view's xid and resource type. On a null result or a status
 * other than 200 it sends message 0 to the view's handler; otherwise it advances the page and
 * hands the list to the view.
 */
package tv.brivato.android.main.comment;

import tv.brivato.android.model.comment.CommentList;
import tv.brivato.android.modules.log.DebugLog;

class CommentNetTask implements Runnable {

    final CommentListView view;

    CommentNetTask(CommentListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CommentList commentList = view.commentService
                .fetchComments(view.xid, view.resourceType, view.page);
        if (commentList == null || commentList.getStatus() != 200) {
            DebugLog.verbose("CommentListView", "get comment list false");
            view.handler.sendEmptyMessage(0);
            return;
        }

        DebugLog.verbose("CommentListView", "getCommentSuccess");
        // The page advances only on success, so a failed fetch asks for the same page next time.
        view.page++;
        view.onCommentsLoaded(commentList);
    }
}
