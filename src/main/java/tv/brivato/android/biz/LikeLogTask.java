/*
 * Runnable that turns a Like into a LIKE or UNLIKE user-action log, saves it, waits half a second
 * and triggers a log upload. Likes without a key id are ignored entirely.
 */
package tv.brivato.android.biz;

import tv.brivato.android.entities.db.Like;
import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.UserActionLogData;

class LikeLogTask implements Runnable{
    final LogBiz biz;
    final Like like;

    LikeLogTask(LogBiz biz, Like like) {
        this.biz = biz;
        this.like = like;
    }

    public void run() {
        if (like.getKeyId() != null) {
            // Status 1 gives LIKE; any other status, including 0, is logged as UNLIKE.
            UserActionLogData.LogType likeType = like.getStatus() == 1 ? UserActionLogData.LogType.LIKE
                    : UserActionLogData.LogType.UNLIKE;
            String id = like.getId();
            String channelName = biz.channelLogName(like.getType());
            // Joins key id and wid with an underscore, so key id 7 and wid 2 give "7_2".
            String wid = like.getKeyId() + "_" + like.getWid();
            String format = like.getFormat();
            UserActionLogData ld = new UserActionLogData(biz.context, id,
                    likeType, channelName, wid, format, "4");
            ReportDispatcher.saveLog(biz.context, ld);

            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            ReportDispatcher.uploadLogs(biz.context, false);
        }
    }
}
