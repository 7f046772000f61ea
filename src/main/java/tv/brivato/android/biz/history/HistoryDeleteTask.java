/*
 * Runs inside the DAO batch that HistoryBiz.deleteHistories starts, deleting one history row per
 * item id. A failure on one id is printed and the loop continues with the rest, so call always
 * returns null.
 */
package tv.brivato.android.biz.history;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import tv.brivato.android.dao.HistoryDao;

class HistoryDeleteTask implements Callable<Void> {
    final HistoryDao dao;
    final List<WatchHistoryItem> histories;
    final HistoryBiz owner;

    HistoryDeleteTask(HistoryBiz owner, List<WatchHistoryItem> histories, HistoryDao dao) {
        this.owner = owner;
        this.histories = histories;
        this.dao = dao;
    }

    @Override
    public Void call() {
        return deleteAll();
    }

    public Void deleteAll(){
        for(WatchHistoryItem item : histories){
            try {
                dao.deleteById(item.getId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
