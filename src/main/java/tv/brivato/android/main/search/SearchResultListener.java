/*
 * Callbacks that hand a list of search items over to be set or appended, plus two argument-less
 * result-failure signals.
 */
package tv.brivato.android.main.search;

import java.util.List;

import tv.brivato.android.entities.search.SearchItem;

public interface SearchResultListener {
    void setSearchResult(List<SearchItem> resultList);
    void addSearchResult(List<SearchItem> resultList);
    void addResultFalse();
    void getResultFalse();
}
