package tv.brivato.android.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import tv.brivato.android.entities.db.SearchHistory;
import tv.brivato.android.modules.log.DebugLog;

/**
 * DAO of the search_history table. Each word is kept once; the generated id grows with every
 * save, so ordering by id descending lists the most recent searches first.
 */
public class SearchHistoryDao extends BaseDaoImpl<SearchHistory, Integer> {
    private static final String TAG = "SearchHistoryDao";

    public SearchHistoryDao(ConnectionSource connectionSource,
                            DatabaseTableConfig<SearchHistory> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public SearchHistoryDao(ConnectionSource connectionSource, Class<SearchHistory> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public SearchHistoryDao(Class<SearchHistory> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * All saved words, most recent first; null when the query fails.
     */
    public List<SearchHistory> getList() {
        QueryBuilder<SearchHistory, Integer> builder = queryBuilder();
        // The id grows with every save, so descending id lists the newest searches first.
        builder.orderBy("id", false);
        try {
            return query(builder.prepare());
        } catch (SQLException e) {
            DebugLog.error(TAG, "getList failed", e);
        }
        // Null, not an empty list, so callers must check for it.
        return null;
    }

    /**
     * Stores the word as the most recent search: an older row with the same word is removed and a
     * new one added, so the word moves to the top instead of appearing twice. Blank words are
     * ignored.
     */
    public void saveOrUpdate(final String searchWord) {
        // Null, empty and all-space words are never stored. A stored word keeps its spaces, so
        // "abc " and "abc" are separate entries.
        if (searchWord == null || searchWord.trim().length() == 0) {
            return;
        }
        try {
            // The delete and the create run as one batch task, so the word is removed and added
            // back together.
            callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Deleting first means the new row gets the highest id, which moves the word
                    // to the top of getList.
                    deleteWord(searchWord);
                    SearchHistory history = new SearchHistory();
                    history.setSearchword(searchWord);
                    create(history);
                    return null;
                }
            });
        } catch (Exception e) {
            DebugLog.error(TAG, "saveOrUpdate failed, word=" + searchWord, e);
        }
    }

    /**
     * Removes every saved word.
     */
    public void deleteAll() {
        try {
            // A delete builder without a where clause removes every row.
            deleteBuilder().delete();
        } catch (SQLException e) {
            DebugLog.error(TAG, "deleteAll failed", e);
        }
    }

    /**
     * Removes the rows holding this word.
     */
    public void deleteOneItem(String searchWord) {
        if (searchWord == null) {
            return;
        }
        try {
            deleteWord(searchWord);
        } catch (SQLException e) {
            DebugLog.error(TAG, "deleteOneItem failed, word=" + searchWord, e);
        }
    }

    private int deleteWord(String searchWord) throws SQLException {
        DeleteBuilder<SearchHistory, Integer> builder = deleteBuilder();
        // SelectArg binds the word as a parameter, so quotes or other SQL characters in it are
        // matched literally.
        builder.where().eq("searchword", new SelectArg(searchWord));
        return builder.delete();
    }
}
