/*
 * Requests the next page of results when the grid stops scrolling with its last item visible.
 */
package tv.brivato.android.main.search;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	final SearchResultFragment fragment;
	
	LoadMoreScrollListener(SearchResultFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// loadingMore is set before loadResults, so another idle event at the bottom queues no
		// second request while one is pending.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !fragment.loadingMore)
		{
			fragment.loadingMore = true;
			((SearchActivity)fragment.getActivity()).loadResults();
		}
	}
}
