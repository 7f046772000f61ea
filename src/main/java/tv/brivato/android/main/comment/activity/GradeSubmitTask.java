/*
 * Runs on a pool thread. It sends the grade to the server, then stores it locally with whether the
 * server accepted it.
 */
package tv.brivato.android.main.comment.activity;

/**
 * 提交评分任务
 */
class GradeSubmitTask implements Runnable {

    final CommentActivity activity;
    final double grade;

    GradeSubmitTask(CommentActivity activity, double grade) {
        this.activity = activity;
        this.grade = grade;
    }

    @Override
    public void run() {
        boolean isSuccess = activity.commentBiz.addScore(activity.xid, activity.resource.getTitle(), activity.type, grade);
        activity.saveGrade(isSuccess);
    }

}
