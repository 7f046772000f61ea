package tv.brivato.android.entities.search;

import java.util.List;

/**
 * One page of online search results: the keyword the server answered for, the total hit count and
 * the hits of this page.
 */
public class SearchList {
    private String keyword;
    /**
     * Counts every page, so it can be non-zero while this page's result is short or empty.
     */
    private int count;
    /**
     * Null when the JSON has no "result" key.
     */
    private List<SearchItem> result;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Total hits for the keyword across all pages, 0 when nothing matched.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SearchItem> getResult() {
        return result;
    }

    public void setResult(List<SearchItem> result) {
        this.result = result;
    }
}
