/*
 * Persists search words in the search_history table, with an id the database generates. searchword
 * has no unique constraint, so saving the same word again adds another row.
 */
package tv.brivato.android.entities.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import tv.brivato.android.dao.SearchHistoryDao;

@DatabaseTable(daoClass = SearchHistoryDao.class, tableName = "search_history")
public class SearchHistory {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String searchword;

    public String getSearchword() {
        return searchword;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSearchword(String searchword) {
        this.searchword = searchword;
    }
}
