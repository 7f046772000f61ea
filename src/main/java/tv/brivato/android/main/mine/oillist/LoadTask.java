/*
 * Reloads the DownloadFragment list in an AsyncTask. loadInBackground copies the adapter's current
 * items into selectionState, records the start time and lets HomeDataManager.loadInitial work on
 * that state. onLoaded then passes the resulting list to updateList and notifies the adapter.
 */
package tv.brivato.android.main.mine.oillist;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.modules.log.DebugLog;

class LoadTask extends AsyncTask {

    LoadTask(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    protected List<ListItem> loadInBackground(Void avoid[]) {
        FragmentActivity fragmentactivity = downloadFragment.getActivity();
        List<ListItem> list;
        // With no attached activity nothing is loaded and null is returned, and onLoaded still
        // passes that null to updateList.
        if (fragmentactivity == null) {
            list = null;
        } else {
            refreshData();
            // The same timestamp is stored in the fragment's updateTime and printed by the debug
            // log in onLoaded.
            startTime = System.currentTimeMillis();
            downloadFragment.updateTime = startTime;
            (new HomeDataManager(fragmentactivity)).loadInitial(downloadFragment.selectionState);
            list = downloadFragment.selectionState.items;
        }
        return list;
    }

    /**
     * Runs on the background thread. It clears selectionState.items and refills it from the
     * adapter, and the list stays empty when the adapter or its item list is missing or empty.
     */
    protected void refreshData() {
        downloadFragment.selectionState.items.clear();
        OilBoxAdapter oilBoxAdapter = downloadFragment.getAdapter();
        if (oilBoxAdapter != null) {
            List<ListItem> items = oilBoxAdapter.getItems();
            if (items != null && !items.isEmpty()) {
                downloadFragment.selectionState.items.addAll(items);
            }
        }
    }

    /**
     * The adapter is notified after updateList, and only if it exists.
     */
    protected void onLoaded(List<ListItem> list) {
        DebugLog.debug(downloadFragment.tag, "onPostExecute,time=" + startTime);
        downloadFragment.updateList(list);
        OilBoxAdapter oilBoxAdapter = downloadFragment.getAdapter();
        if (oilBoxAdapter != null) {
            oilBoxAdapter.notifyDataSetChanged();
        }
        if (downloadFragment.getView() == null) {
            ;
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadInBackground(null); // execute() gives an Object[], never a Void[]; the loader takes no arguments
    }

    @Override
    protected void onPostExecute(Object obj) {
        onLoaded((List) obj);
    }

    protected long startTime;
    final DownloadFragment downloadFragment;
}
