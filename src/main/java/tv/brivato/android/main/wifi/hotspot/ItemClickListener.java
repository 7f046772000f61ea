/*
 * Turns a row click into toggleItem on the activity, using the row id as the index, which
 * ResourceAdapter sets equal to the position.
 */
package tv.brivato.android.main.wifi.hotspot;

import android.view.View;
import android.widget.AdapterView;

import tv.brivato.android.modules.log.DebugLog;

/**
 * Toggles a row unless its item is already downloaded.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final HotSpotResourceActivity activity;

    ItemClickListener(HotSpotResourceActivity activity) {
        this.activity = activity;
    }
    private static final String TAG = "HotsoptResourceActivity";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.verbose(TAG, "onItemClick，id = " + id + "onItemClick，position = " + position);
        // Downloaded rows are ignored, so they never enter the selection or the counters.
        if (!activity.adapter.getResource((int) id).isDownloaded()) {
            activity.toggleItem((int) id);
        }
    }

}
