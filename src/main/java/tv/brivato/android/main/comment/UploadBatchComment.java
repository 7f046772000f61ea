/*
 * Sends a given list of Comment records in one upload. It builds a JSON array string from the list
 * and pushes it through CommentBiz on a pooled thread. The same list is marked uploaded only when
 * pushComments returns true. getBatchComment builds the payload and returns null for a null or
 * empty list, and uploadComment then does nothing. Each entry uses the fixed key constants below,
 * so renaming one changes what is sent.
 */
package tv.brivato.android.main.comment;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.utils.ThreadPool;

import tv.brivato.android.modules.log.DebugLog;
public class UploadBatchComment {

    private static final String TAG        = "UploadBatchComment";

    // 批量评论统一参数
    private static final String UID        = "uid";
    private static final String USERNAME   = "username";
    private static final String TYPE       = "type";
    private static final String XID        = "xid";
    private static final String XNAME      = "xname";
    private static final String SID        = "sid";
    private static final String YESTXT     = "yestxt";
    private static final String DEVICE     = "device";
    private static final String FROM       = "from";
    private static final String ADDTIME    = "addtime";

    /**
     * Held by reference, and the background task marks this same list. Items added or removed
     * after the payload is built change what gets marked but not what was sent.
     */
    private List<Comment>       mBatchComment;
    private CommentBiz          mCommentBiz;

    public UploadBatchComment(List<Comment> commentData, Context context) {
        mBatchComment = commentData;
        mCommentBiz = new CommentBiz(context);
    }

    public void uploadComment() {
        String sendDate = getBatchComment();
        DebugLog.verbose(TAG, "senddate=" + sendDate);
        // The payload is built on the calling thread before the task is queued, so only the push
        // and the marking run in the background.
        if (sendDate != null) { // 本地有未上传的评论，批量上传
            DebugLog.verbose(TAG, "本地评论不是空，上传");
            // uploadComment returns without waiting for the push, so callers get no result and no
            // error from it.
            ThreadPool.getSingleThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    boolean isSuccess = mCommentBiz.pushComments(sendDate);
                    DebugLog.verbose(TAG, "上传成功");
                    // Only a true result leads to markUploaded. On false the comments are left
                    // unmarked.
                    if (isSuccess) {
                        mCommentBiz.markUploaded(mBatchComment);
                    }
                }
            });

        }
    }

    /**
     * 将所有未上传的评论组成一定格式的字符传
     */
    private String getBatchComment() {
        String sendData = null;
        // A null or empty list returns null, which uploadComment treats as nothing to send. For
        // example, three comments give a three-element JSON array.
        if (mBatchComment == null || mBatchComment.size() == 0) {
            return sendData;
        }
        JSONArray batchCommentData = new JSONArray();
        // The catch sits outside the loop, so a JSONException stops it early. The entries already
        // added are still turned into a string and returned, giving a partial array rather than
        // null.
        try {
            for (Comment comment : mBatchComment) {
                JSONObject singleComment = new JSONObject();

                singleComment.put(UID, comment.getUid());
                singleComment.put(USERNAME, comment.getUsername());
                singleComment.put(TYPE, comment.getType());
                singleComment.put(XID, comment.getXid());
                singleComment.put(XNAME, comment.getXname());
                singleComment.put(SID, comment.getSid());
                singleComment.put(YESTXT, comment.getYextxt());
                singleComment.put(DEVICE, comment.getDeviceid());
                singleComment.put(FROM, comment.getFrom());
                singleComment.put(ADDTIME, comment.getAddtime());
                batchCommentData.put(singleComment);
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, "", e);
        }

        sendData = batchCommentData.toString();
        DebugLog.verbose(TAG, "senddatastring=" + sendData);
        return sendData;
    }
}
