/*
 * Callback that ScrollLoadListener calls when a list stops scrolling with its last row visible.
 */
package tv.brivato.android.main.search.scroll;

public interface LoadMoreListener {
	
	void onLoadMore();

}
