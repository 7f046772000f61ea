/*
 * Uploads pending comments and grades when the network comes back: onNetworkChanged checks for a
 * usable connection, throttles, and queues a CommentUploadTask, which calls uploadPending() on the
 * executor thread. uploadPending() loads both pending lists into fields, hands the comments to a
 * CommentBatchUploader and then pushes the grades one at a time. The comments and grades fields
 * are overwritten on each run, so each run relies on loadPendingComments() being called first.
 */
package tv.brivato.android.main.comment;

import android.content.Context;

import java.util.List;

import tv.brivato.android.biz.CommentBiz;
import tv.brivato.android.entities.db.Comment;
import tv.brivato.android.entities.db.Grade;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkListener;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

public class CommentUploadListener implements NetworkListener {

    private Context context;
    /**
     * Time of the last queued upload in seconds since the epoch; starting at 0 lets the first
     * connected event always pass the throttle.
     */
    private long lastUploadTime = 0;
    private List<Comment> comments;
    private List<Grade> grades;

    public CommentUploadListener(Context context) {
        super();
        this.context = context;
    }

    final void uploadPending() {
        loadPendingComments();// 首先获取需要上传的评论和评分
        CommentBatchUploader helper = new CommentBatchUploader(comments,
                context);
        helper.upload();
        // Grades are uploaded only when the stored user info is logged in.
        if (LoginStore.getUserInfo().isLoggedIn()) {
            uploadGrades();
        }
    }

    private void loadPendingComments() {
        CommentBiz commentBiz = new CommentBiz(context);
        comments = commentBiz.getGlobalComments();
        grades = commentBiz.getUnsyncedGrades();
    }

    /**
     * Grades are sent one per request; each grade the server accepts is saved again with flag 1,
     * and the others keep their old flag. Long.parseLong needs a numeric xid, or it throws
     * NumberFormatException.
     */
    private void uploadGrades() {
        if (grades != null && !grades.isEmpty()) {
            DebugLog.verbose("CommentUploadListener", "要上传的gradeLists长度" + grades.size());
            CommentBiz commentBiz = new CommentBiz(context);
            for (Grade grade : grades) {
                if (commentBiz
                        .addScore(Long.parseLong(grade.getXid()), grade.getResName(), grade.getResType(), grade.getGrade().doubleValue())) {
                    // 只有当上传成功后才去更新本地评分标识
                    grade.setFlag(1);
                    commentBiz.addGrade(grade);
                }
            }
        }
    }

    @Override
    public void onNetworkChanged(NetworkType status) {
        boolean success = NetworkUtils.isStandardNetwork(context);
        DebugLog.verbose("CommentUploadListener", "has network=" + success);
        if (success) {
            DebugLog.verbose("CommentUploadListener", "提示有网");
            long currentTime = System.currentTimeMillis() / 1000;
            // 两次批量上传至少间隔2秒
            if (currentTime - lastUploadTime > 2) {
                DebugLog.verbose("CommentUploadListener", "可以开始评论批量上传");
                lastUploadTime = currentTime;
                DebugLog.verbose("CommentUploadListener", "网络已连接，开始发送评论,type = "
                        + status);
                ThreadPools.getSingleExecutor().execute(new CommentUploadTask(
                        this));
            }
        }
    }
}
