/*
 * Loads the liked channels off the main thread and installs them into the fragment's list.
 * doInBackground creates the fragment's LikeBiz on first use and keeps it there for later loads.
 * onPostExecute builds a fresh OilBoxAdapter, wires the empty view and click handlers, and applies
 * any pending history update. After 500 ms it ends the pull-to-refresh indicator.
 */
package tv.brivato.android.main.mine;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AdapterDispatcher;
import tv.brivato.android.modules.log.DebugLog;

class FavoriteLoadTask extends AsyncTask<Void, View, List<ListItem>> {
    /**
     * Set when the background query starts; a pending history whose create time is at or before
     * this moment is applied to the new list.
     */
    private long startTime;

    final MineFavoriteFragment fragment;

    FavoriteLoadTask(MineFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ListItem> doInBackground(Void... params) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment yields null, and onPostExecute then skips all UI work.
        if (activity == null) {
            return null;
        }
        startTime = System.currentTimeMillis();
        if (fragment.favoriteDataSource == null) {
            fragment.favoriteDataSource = new LikeBiz(activity);
        }
        List<ListItem> list = fragment.favoriteDataSource
                .getAllLikedChannels();
        return list;
    }

    @Override
    protected void onPostExecute(List<ListItem> list) {
        DebugLog.debug(fragment.logTag, "onPostExecute,time=" + startTime);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && list != null) {
            AdapterDispatcher dispatcher =
                    new AdapterDispatcher(activity, fragment, "mine/collection");
            HomeDataManager dataManager = new HomeDataManager(activity);
            OilBoxAdapter adapter = new OilBoxAdapter(activity,
                    list, dispatcher, dataManager, fragment, "mine/collection", true, fragment);


            ListView listView = fragment.listView.getRefreshableView();
            ((TextView) fragment.emptyLayout.findViewById(R.id.empty_view_text))
                    .setText(R.string.mine_favorite_empty_hint);
            listView.setEmptyView(fragment.emptyLayout);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(fragment);
            //长按编辑模式
            listView.setOnItemLongClickListener(fragment);

            // Example: a history created at 1000 with the load started at 1200 is applied here,
            // while one created at 1300 stays pending. The field is cleared afterwards even when
            // updateHistory found no matching row.
            if (fragment.pendingHistory != null
                    && fragment.pendingHistory.getCreateTime() <= startTime) {
                fragment.updateHistory(fragment.pendingHistory, list);
                fragment.pendingHistory = null;
                adapter.notifyDataSetChanged();
            }
            View view = fragment.getView();
            if (view != null) {
                view.postDelayed(new ListRefreshRunnable(this), 500);
            }
        }
    }
}
