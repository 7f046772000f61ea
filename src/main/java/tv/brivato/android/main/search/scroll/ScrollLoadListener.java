/*
 * Scroll listener that asks its LoadMoreListener for more data once the list comes to rest with
 * its last item visible. Other scroll states only write debug logs.
 */
package tv.brivato.android.main.search.scroll;

import android.widget.AbsListView;

import tv.brivato.android.modules.log.DebugLog;

public class ScrollLoadListener implements AbsListView.OnScrollListener {
	private LoadMoreListener listener;
	public ScrollLoadListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	  if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          DebugLog.verbose("SwipeListViewListener", "resum load image");
      } else {
          DebugLog.verbose("SwipeListViewListener", "     load image");
      }
		// 停止滑动且已到列表底部时加载更多
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 	
					&&  view.getLastVisiblePosition() == view.getCount() - 1) {
			// For example, 20 rows with row 19 visible triggers a load. Nothing here stops a
			// repeat call each time a scroll ends at the bottom.
			listener.onLoadMore();
			
		}
		
	}

}
