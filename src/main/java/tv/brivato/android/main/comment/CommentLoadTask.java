/*
 * Reads the comments stored locally for the view's xid. If there are none, it sends message 3 to
 * the view's handler; otherwise it records their count and asks the view to show them.
 */
package tv.brivato.android.main.comment;

import tv.brivato.android.modules.log.DebugLog;

class CommentLoadTask implements Runnable {
    final CommentListView listView;

    CommentLoadTask(CommentListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // The result is stored on the view before the empty check, so a null or empty result still
        // replaces the earlier local comments.
        listView.localComments = listView.commentService.getCurrentComments(listView.xid);
        if (listView.localComments == null || listView.localComments.size() == 0) {
            DebugLog.verbose("CommentListView", "评论结果数为0");
            listView.handler.sendEmptyMessage(3);
        } else {
            listView.commentAmount = listView.localComments.size();
            listView.showLocalComments();
        }
    }
}
