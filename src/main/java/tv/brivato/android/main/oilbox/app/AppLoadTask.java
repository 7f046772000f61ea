/*
 * Loads the app list on a background thread and shows it. It is also the base of AppPullDownTask
 * and AppPullUpTask, which override loadInBackground or showResult. loadInBackground copies the
 * adapter's current items into the fragment's shared pendingItems and lets AppBiz fill it.
 * showResult then builds or updates the adapter and posts AppShowListRunnable to end the refresh
 * state. The returned list is pendingItems.items itself.
 */
package tv.brivato.android.main.oilbox.app;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AppAdapter;

class AppLoadTask extends AsyncTask<Void, Void, List<ListItem>> {

    final AppFragment fragment;
    AppLoadTask(AppFragment fragment) {
        this.fragment = fragment;
    }

    protected List<ListItem> loadInBackground(Void... params) {
        FragmentActivity activity = fragment.getActivity();
        // With no activity the result is null, and refreshAdapter then skips all work.
        if (activity == null) {
            return null;
        }
        restoreCachedItems();
        new AppBiz(activity).getDataForInitial(fragment.pendingItems);
        return fragment.pendingItems.items;
    }

    protected void restoreCachedItems() {
        // Cleared and then refilled from the adapter, so the business call starts from what is on
        // screen; a missing adapter or an empty list leaves it empty.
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
            view.postDelayed(new AppShowListRunnable(this), 500);
        }
    }


    protected void refreshAdapter(List<ListItem> listItems) {

        FragmentActivity activity = fragment.getActivity();
        if (activity == null || listItems == null) {
            return;
        }

        // A copy, so a later task that clears pendingItems does not change what the adapter holds.
        List<ListItem> items = new ArrayList<ListItem>();
        items.addAll(listItems);

        OilBoxAdapter adapter = fragment.getOilBoxAdapter();
        // The first result creates the OilBoxAdapter with the "index/app" category and sets the
        // empty view and item listeners. Later results only replace the items.
        if (adapter == null) {

            /**
             * 第一次显示所需完成的各种化
             */
            adapter = new OilBoxAdapter(activity, items, new AppAdapter(activity, fragment, "index/app"), new AppBiz(activity), fragment, "index/app", fragment);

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
