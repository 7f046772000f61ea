/*
 * Applies the results of comment-list loading to CommentListView on the thread that handles its
 * messages, choosing by msg.what: 0 is logged as a failed request, 1 is a page that may replace
 * what is shown, 2 is a page appended to it, and 3 shows the tip alone. Every branch reads and
 * writes the owner's fields directly (commentAmount, shownComments, firstNetPagePending and the
 * views), so those must be set before the message is sent.
 */
package tv.brivato.android.main.comment;

import android.os.Message;
import android.view.View;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.WeakHandler;

class CommentListHandler extends WeakHandler<CommentListView> {

    public CommentListHandler(CommentListView owner) {
        super(owner);
    }

    @Override
    protected void onMessage(CommentListView owner, Message msg) {
        if (msg != null) {
            DebugLog.verbose("CommentListView", "msg传递的what" + msg.what);
            switch (msg.what) {
                case 0:
                    DebugLog.verbose("CommentListView", "请求评论列表失败");
                    // On failure only the loading view is taken off, and only as a header; any
                    // rows already shown stay.
                    owner.listView.removeHeaderView(owner.footerView);
                    break;
                case 1:
                    // With zero comments the tip is shown, the count is blanked, the loading view
                    // is removed from both the header and the footer position because it may be
                    // attached either way, and the adapter is emptied so stale rows disappear.
                    if (owner.commentAmount == 0) {
                        // 没有评论时显示提示并清空列表
                        owner.tipText.setVisibility(View.VISIBLE);
                        owner.countText.setText("");
                        owner.listView.removeHeaderView(owner.footerView);
                        owner.listView.removeFooterView(owner.footerView);
                        owner.adapter.clear();
                        owner.adapter.notifyDataSetChanged();
                        DebugLog.verbose("CommentListView", "显示：评论结果为0");
                    } else {
                        DebugLog.verbose("CommentListView", "显示：正常显示评论列表");
                        // headText is filled by plain text replacement, not by formatting; for
                        // example, a commentAmount of 12 turns every "%1$d" into "12".
                        owner.countText.setText(owner.headText.replace(
                                "%1$d", owner.commentAmount + ""));
                        owner.tipText.setVisibility(View.GONE);
                        // firstNetPagePending asks for the old rows to be dropped before the new
                        // page is added. It is reset below, so only one refresh clears them.
                        if (owner.firstNetPagePending) {
                            DebugLog.verbose("CommentListView", "清除之前显示过的评论");
                            owner.adapter.clear();
                            owner.adapter.notifyDataSetChanged();
                        }
                        // shownComments is appended after any clearing, so when the flag is unset
                        // the new page stacks below the rows already listed.
                        owner.adapter.addAll(owner.shownComments);
                        owner.adapter.notifyDataSetChanged();
                        owner.listView.removeHeaderView(owner.footerView);
                        owner.listView.removeFooterView(owner.footerView);
                        owner.firstNetPagePending = false;
                    }
                    break;
                case 2:
                    // Unlike case 1, this branch never clears the adapter or removes the loading
                    // view, and with zero comments it leaves the existing rows and the count text
                    // as they are.
                    if (owner.commentAmount == 0) {
                        owner.tipText.setVisibility(View.VISIBLE);
                        DebugLog.verbose("CommentListView", "显示：评论结果为0");
                    } else {
                        DebugLog.verbose("CommentListView", "显示：正常显示评论列表");
                        owner.countText.setText(owner.headText.replace(
                                "%1$d", owner.commentAmount + ""));
                        owner.tipText.setVisibility(View.GONE);
                        owner.adapter.addAll(owner.shownComments);
                        owner.adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    owner.tipText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
