/*
 * Scroll listener that calls its handler when a list comes to rest with its last item visible.
 */
package tv.brivato.android.main.search.listener;

import android.widget.AbsListView;


import tv.brivato.android.modules.log.DebugLog;
public class FooterListViewListener implements AbsListView.OnScrollListener{

    private FooterListViewHandler mCallable;

    public FooterListViewListener(FooterListViewHandler callable){
        this.mCallable = callable;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE; this branch only logs.
        if(scrollState == 0){
            DebugLog.verbose("SwipeListViewListener","resum load image");
        }else{
            DebugLog.verbose("SwipeListViewListener","     load image");
        }
        // Fires only when scrolling stops, not while moving; e.g. with 20 items, callBack runs
        // once the list settles with position 19 last visible, and again on each later stop there.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            mCallable.callBack();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public interface FooterListViewHandler{
        void callBack();
    }
}
