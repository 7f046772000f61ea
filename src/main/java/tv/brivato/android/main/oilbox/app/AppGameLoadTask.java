/*
 * Loads the game-app list on a background thread and shows it. doInBackground calls
 * loadInBackground, which copies the adapter's current items into the fragment's shared
 * pendingItems and lets HomeAppsBiz fill it. onPostExecute passes the result to showResult, which
 * builds or updates the adapter and posts AppGameShowRunnable to end the refresh state. The
 * returned list is pendingItems.items itself.
 */
package tv.brivato.android.main.oilbox.app;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.biz.app.HomeAppsBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AppAdapter;

class AppGameLoadTask extends AsyncTask<Void, Void, List<ListItem>> {

    final AppGameFragment fragment;
    AppGameLoadTask(AppGameFragment fragment) {
        this.fragment = fragment;
    }

    protected List<ListItem> loadInBackground(Void... params) {
        FragmentActivity activity = fragment.getActivity();
        // With no activity the result is null, and refreshAdapter then does nothing.
        if (activity == null) {
            return null;
        }
        restoreCachedItems();
        new HomeAppsBiz(activity).getDataForInitial(fragment.pendingItems);
        return fragment.pendingItems.items;
    }

    protected void restoreCachedItems() {
        // Cleared and then refilled from the adapter, so the business call starts from what is on
        // screen. A missing adapter or an empty item list leaves it empty.
        fragment.pendingItems.items.clear();
        OilBoxAdapter adapter = fragment.getOilBoxAdapter();
        if (adapter != null) {
            List<ListItem> originItems = adapter.getItems();
            if ( originItems != null && !originItems.isEmpty()) {
                fragment.pendingItems.items.addAll(originItems);
            }
        }
    }

    protected void showResult(List<ListItem> listItems) {
        refreshAdapter(listItems);

        View view = fragment.getView();

        // 500毫秒后通知列表加载完成
        if (view != null) {
            view.postDelayed(new AppGameShowRunnable(this), 500);
        }
    }


    protected void refreshAdapter(List<ListItem> listItems) {

        FragmentActivity activity = fragment.getActivity();
        if (activity == null || listItems == null) {
            return;
        }

        // A copy, so later loads that clear pendingItems do not change the list the adapter holds.
        List<ListItem> items = new ArrayList<ListItem>();
        items.addAll(listItems);

        OilBoxAdapter adapter = fragment.getOilBoxAdapter();
        // The first result creates the OilBoxAdapter with the "index/game" category and wires the
        // empty view and both item listeners to the fragment; later results only swap the items.
        if (adapter == null) {

            /**
             * 第一次显示所需完成的各种化
             */
            adapter = new OilBoxAdapter(activity, items, new AppAdapter(activity, fragment, "index/game"), new AppBiz(activity), fragment, "index/game", fragment);

            ListView listView = fragment.listView.getRefreshableView();
            listView.setEmptyView(fragment.emptyLayout);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(fragment);
            listView.setOnItemLongClickListener(fragment);
        } else {
            adapter.setItems(items);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected List<ListItem> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<ListItem> result) {
        showResult(result);
    }
}
