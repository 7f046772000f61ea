/*
 * Sends a list of locally stored comments to the server as one JSON array: upload() serializes
 * them with toJson() and, if there is anything to send, hands the string to an UploadTask on the
 * shared executor. The uploader keeps both the comment list and its CommentBiz so that the task
 * can mark exactly those comments as uploaded once the push succeeds.
 */
package tv.brivato.android.main.comment;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ThreadPools;

public class CommentBatchUploader {

    /**
     * The batch sent by this uploader; UploadTask passes this same list to markUploaded, so it
     * must not change between upload() and the task finishing.
     */
    List<Comment> comments;
    CommentBiz commentBiz;

    public CommentBatchUploader(List<Comment> comments, Context context) {
        this.comments = comments;
        this.commentBiz = new CommentBiz(context);
    }

    /**
     * Builds one JSON object per comment, in list order, each with ten keys; a null or empty list
     * yields null rather than "[]", which upload() takes as nothing to send.
     */
    private String toJson() {
        // 只有要上传的评论不为空时,转换为JSon,否则直接返回null
        String jsData = null;
        if (comments != null && comments.size() != 0) {
            JSONArray array = new JSONArray();
            try {
                for (Comment comment : comments) {
                    JSONObject obj = new JSONObject();
                    obj.put("uid", comment.getUid());
                    obj.put("username", comment.getUsername());
                    obj.put("type", comment.getType());
                    obj.put("xid", comment.getXid());
                    obj.put("xname", comment.getXname());
                    obj.put("sid", comment.getSid());
                    obj.put("yestxt", comment.getYextxt());
                    obj.put("device", comment.getDeviceid());
                    obj.put("from", comment.getFrom());
                    obj.put("addtime", comment.getAddtime());
                    array.put(obj);
                }
            } catch (JSONException e) {
                DebugLog.error("UploadBatchComment", "", e);
            }
            jsData = array.toString();
            DebugLog.verbose("UploadBatchComment", "senddatastring=" + jsData);
        }
        return jsData;
    }

    public void upload() {

        // 转换JSon数据
        String jsData = toJson();
        DebugLog.verbose("UploadBatchComment", "senddate=" + jsData);

        // 如果jsData不为空，则进行网络上传
        if (jsData != null) {
            DebugLog.verbose("UploadBatchComment", "本地评论不是空，上传");
            ThreadPools.getSingleExecutor().execute(new UploadTask(
                    this, jsData));
        }
    }

}
