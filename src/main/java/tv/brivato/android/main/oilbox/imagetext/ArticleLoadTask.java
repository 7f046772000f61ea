/*
 * Loads the article list in the background and shows it in the fragment's pull-to-refresh list.
 * loadData reseeds the shared pendingItems holder with the shown rows, passes it to
 * ImageTextResourceManager.reloadLatest and returns the holder's items. onPostExecute hands them
 * to onDataLoaded, which sets up or updates the adapter and ends refreshing 500 ms later. The pull
 * subclasses swap only the manager call or add a toast.
 */
package tv.brivato.android.main.oilbox.imagetext;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.LocalItemAdapter;

class ArticleLoadTask extends AsyncTask<Void, Void, List<ListItem>> {
    final ArticleFragment fragment;

    ArticleLoadTask(ArticleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    protected List<ListItem> doInBackground(Void... arg0) {
        List<ListItem> list = loadData(arg0);
        return list;
    }

    protected List<ListItem> loadData(Void... arg0) {
        // This stays null without an activity, and the adapter is then left alone.
        List<ListItem> items = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Seeding comes first so the manager sees the shown rows. The list returned is the
            // holder's own list.
            restoreCachedItems();
            ImageTextResourceManager biz = new ImageTextResourceManager(activity);
            biz.reloadLatest(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }

    // Seeds the pending list with the items the adapter already shows.
    protected void restoreCachedItems() {
        // Clearing avoids duplicates: 8 shown rows give exactly 8 seeded items.
        fragment.pendingItems.items.clear();
        OilBoxAdapter adapter = fragment.getOilBoxAdapter();
        if(adapter != null) {
            List<ListItem> adapterItems = adapter.getItems();
            if(adapterItems != null && adapterItems.isEmpty() == false) {
                fragment.pendingItems.items.addAll(adapterItems);
            }
        }
    }

    @Override
    protected void onPostExecute(List<ListItem> items) {
        onDataLoaded(items);
    }

    protected void onDataLoaded(List<ListItem> items) {
        updateAdapter(items);
        View v = fragment.getView();
        if(v != null) {
            // This is posted whether or not the adapter changed, so a detached load still ends the
            // spinner, unless the fragment has no view.
            v.postDelayed(new ArticleDelayedRefresh(this), 500);
        }
    }

    protected void updateAdapter(List<ListItem> items) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && items != null) {
            ArrayList<ListItem> list = new ArrayList<ListItem>();
            // The copy means the adapter does not share pendingItems.items, which the next task
            // clears.
            list.addAll(items);
            OilBoxAdapter oilBoxAdapter = fragment.getOilBoxAdapter();
            // On the first load only, this builds the adapter and wires the list view's empty view
            // and click handlers to the fragment. Later loads replace the items.
            if (oilBoxAdapter == null) {
                LocalItemAdapter adapter = new LocalItemAdapter(activity, fragment);
                ImageTextResourceManager biz = new ImageTextResourceManager(activity);
                oilBoxAdapter = new OilBoxAdapter(activity, list, adapter, biz, fragment, "index/joke", fragment);
                ListView lv = fragment.listView.getRefreshableView();
                lv.setEmptyView(fragment.emptyLayout);
                lv.setAdapter(oilBoxAdapter);
                lv.setOnItemClickListener(fragment);
                lv.setOnItemLongClickListener(fragment);
            } else {
                oilBoxAdapter.setItems(list);
            }

            oilBoxAdapter.notifyDataSetChanged();
        }
    }
}
