/*
 * Loads the image album list off the main thread and shows it in the fragment's pull-to-refresh
 * list. doInBackground calls loadData, which first fills the fragment's shared pendingItems holder
 * with the rows already shown, then hands the holder to an ImageAlbumBiz; the holder's items
 * become the result. onPostExecute passes that list to onDataLoaded, which builds or updates the
 * adapter and ends the refresh state after 500 ms. Subclasses override loadData or onDataLoaded
 * only.
 */
package tv.brivato.android.main.oilbox.imagealbum;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.adapter.AlbumAdapter;

class AlbumLoadTask extends AsyncTask<Void, Void, List<ListItem>> {
    final ImageAlbumFragment fragment;

    AlbumLoadTask(ImageAlbumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    protected List<ListItem> doInBackground(Void... arg0) {
        List<ListItem> list = loadData(arg0);
        return list;
    }

    protected List<ListItem> loadData(Void... arg0) {
        // This stays null when the fragment has no activity, and updateAdapter then changes
        // nothing.
        List<ListItem> items = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // This must run before the biz call so that the biz gets the shown rows. The result is
            // pendingItems.items itself, not a copy.
            restoreCachedItems();
            ImageAlbumBiz biz = new ImageAlbumBiz(activity);
            biz.getDataForInitial(fragment.pendingItems);
            items = fragment.pendingItems.items;
        }

        return items;
    }

    // Seeds the pending list with the items the adapter already shows.
    protected void restoreCachedItems() {
        // Clearing first stops doubling: with 10 rows shown, the holder ends with those 10 and not
        // 10 plus what the last task left.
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
            // This is posted even when updateAdapter did nothing, so the spinner also ends after a
            // detached load.
            v.postDelayed(new AlbumDelayedRefresh(this), 500);
        }
    }

    protected void updateAdapter(List<ListItem> items) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && items != null) {
            // The copy keeps the adapter off pendingItems.items, which the next task clears.
            ArrayList<ListItem> list = new ArrayList<ListItem>();
            list.addAll(items);
            OilBoxAdapter oilBoxAdapter = fragment.getOilBoxAdapter();
            if (oilBoxAdapter == null) {
                AlbumAdapter adapter = new AlbumAdapter(activity, fragment);
                ImageAlbumBiz biz = new ImageAlbumBiz(activity);
                oilBoxAdapter = new OilBoxAdapter(activity, list, adapter, biz, fragment, "index/image", fragment);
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
