/*
 * Loads the hot list in the background into the fragment's pull-to-refresh list. loadData clears
 * the shared pendingItems holder, refills it with the rows shown now, lets
 * ImageTextResourceManager.reloadFromEnd work on it and returns its items. On the main thread,
 * onDataLoaded builds or updates the adapter and schedules the refresh state to end after 500 ms.
 * Subclasses change only the manager call or add a toast.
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

class HotLoadTask extends AsyncTask<Void, Void, List<ListItem>> {
    final HotFragment fragment;

    HotLoadTask(HotFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    protected List<ListItem> doInBackground(Void... arg0) {
        List<ListItem> list = loadData(arg0);
        return list;
    }

    protected List<ListItem> loadData(Void... arg0) {
        // This remains null for a detached fragment, and updateAdapter then skips its work.
        List<ListItem> items = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // This must precede reloadFromEnd so the manager starts from the displayed rows. The
            // result is the holder's list, not a copy.
            restoreCachedItems();
            ImageTextResourceManager biz = new ImageTextResourceManager(activity);
            biz.reloadFromEnd(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }

    // Seeds the pending list with the items the adapter already shows.
    protected void restoreCachedItems() {
        // Without clearing, 5 shown rows on top of 5 left over would seed 10.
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
            // This runs even if the adapter did not change, so the spinner stops after a detached
            // load as well. There is no post when the view is gone.
            v.postDelayed(new HotDelayedRefresh(this), 500);
        }
    }

    protected void updateAdapter(List<ListItem> items) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && items != null) {
            ArrayList<ListItem> list = new ArrayList<ListItem>();
            // The adapter gets its own copy, because pendingItems.items is cleared by the next
            // task.
            list.addAll(items);
            OilBoxAdapter oilBoxAdapter = fragment.getOilBoxAdapter();
            // The first call creates the adapter and hooks up the empty view and the fragment's
            // click listeners. Later calls only set the new items.
            if (oilBoxAdapter == null) {
                LocalItemAdapter adapter = new LocalItemAdapter(activity, fragment);
                ImageTextResourceManager biz = new ImageTextResourceManager(activity);
                oilBoxAdapter = new OilBoxAdapter(activity, list, adapter, biz, fragment, "index/hot", fragment);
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
