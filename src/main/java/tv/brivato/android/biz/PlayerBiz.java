/*
 * Saves the playback position of one episode of a resource into its history row. recordHistory
 * checks the arguments and the DAO, and updateHistory then reads the stored per-episode JSON list,
 * overwrites or appends the entry for that episode, and writes the row back with the current time.
 * Listeners get an UpdateHistory event on the default EventBus only after the save succeeds.
 */
package tv.brivato.android.biz;

import android.content.Context;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.dao.HistoryDao;
import tv.brivato.android.entities.db.History;
import tv.brivato.android.model.movie.HistoryField;
import tv.brivato.android.modules.event.data.UpdateHistory;

import tv.brivato.android.modules.log.DebugLog;
public class PlayerBiz extends BaseBiz {

    public PlayerBiz(Context context) {
        super(context);
    }

    /**
     * A blank id or a negative episode or position is ignored silently; zero is accepted, and
     * nothing happens when getHistoryDao returns null.
     */
    public void recordHistory(String id, int episode, int playHistory) {
        DebugLog.debug(TAG, "record start,id=" + id + ",episode=" + episode + ",playHistory=" + playHistory);

        if (StringUtils.isBlank(id)) {
            return;
        }
        if (episode < 0) {
            return;
        }
        if (playHistory < 0) {
            return;
        }

        HistoryDao historyDao = getHistoryDao();
        if (historyDao != null) {
            updateHistory(id, episode, playHistory, historyDao);

            DebugLog.debug(TAG, "record end");
        }
    }

    private void updateHistory(String id, int episode, int playHistory, HistoryDao historyDao) {
        DebugLog.debug(TAG, "updateHistory,id=" + id + ",episode=" + episode + ",playHistory=" + playHistory);
        String historyFieldJson = historyDao.getHistoryField(id);
        History history = new History(id, episode, historyFieldJson, episode, System.currentTimeMillis());

        // A null result, treated as no prior history, starts a new list holding just this episode.
        List<HistoryField> fieldList = converter.fromBody(historyFieldJson, ArrayList.class, HistoryField.class);

        HistoryField currentHistoryField = new HistoryField(episode, playHistory);
        if (fieldList == null) {
            fieldList = new ArrayList<>();
            fieldList.add(currentHistoryField);
        } else {
            boolean isUpdate = false;
            // Example: stored [{1,30}] with episode 1, position 60 gives [{1,60}], and with
            // episode 2, position 45 gives [{1,30},{2,45}]. Every entry matching the episode is
            // updated.
            for (HistoryField hf : fieldList) {
                if (hf.getEpisode() == episode) {
                    currentHistoryField = hf;
                    hf.setHistory(playHistory);
                    isUpdate = true;
                }
            }
            if (!isUpdate) {
                fieldList.add(currentHistoryField);
            }
        }
        // Replaces the JSON passed to the constructor with the updated list.
        history.setHistories(converter.toJsonString(fieldList));
        history.setcTime(System.currentTimeMillis());
        try {
            // When the save fails, the method returns before posting the event.
            historyDao.createOrUpdate(history);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }

        UpdateHistory updateHistory = new UpdateHistory(id, episode, playHistory);
        EventBus.getDefault().post(updateHistory);
    }
}
