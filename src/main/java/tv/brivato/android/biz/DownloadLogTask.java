/*
 * Runnable that hands a Like to the helper for its content type. When the like carries a key id,
 * it also saves a DOWNLOAD user-action log and triggers an upload.
 */
package tv.brivato.android.biz;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Like;
import tv.brivato.android.modules.report.ReportDispatcher;
import tv.brivato.android.modules.report.logData.UserActionLogData;

class DownloadLogTask implements Runnable {
    final LogBiz biz;
    final Like like;

    DownloadLogTask(LogBiz biz, Like like) {
        this.biz = biz;
        this.like = like;
    }

    public void run() {
        String id = like.getId();
        if(id != null) {
            // The type is derived from the id. If no type is found, the like's own type is left
            // unchanged and saveLikeByType receives null, which matches none of its branches.
            ChannelType type = ChannelType.getType(id);
            if(type != null) {
                like.setType(type.getType());
            }

            LikeBiz likeBiz = new LikeBiz(biz.context);
            // saveLikeByType only passes the like to a type-specific helper, so this task writes
            // no like row itself.
            likeBiz.saveLikeByType(id, type, like);

            if (like.getKeyId() != null) {
                UserActionLogData.LogType likeType = UserActionLogData.LogType.DOWNLOAD;
                String logId = like.getId();
                String channelName = biz.channelLogName(like.getType());
                // The wid sent in the log joins the key id and the wid with an underscore, so key
                // id 12 and wid 3 give "12_3".
                String wid = like.getKeyId() + "_" + like.getWid();
                String format = like.getFormat();
                UserActionLogData ld =new  UserActionLogData(biz.context, logId,
                        likeType, channelName, wid, format, "4");
                ReportDispatcher.saveLog(biz.context, ld);

                try {
                    // The pause separates the save from the upload. An interrupt is swallowed and
                    // the upload still runs.
                    Thread.sleep(500);
                } catch (Exception e) {
                }

                ReportDispatcher.uploadLogs(biz.context, false);
            }
        }
    }
}
