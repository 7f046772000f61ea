/*
 * Sends each click on the select-all button to the activity's toggleSelectAll, which chooses
 * whether to select or clear.
 */
package tv.brivato.android.main.wifi.hotspot;

import android.view.View;

class SelectAllListener implements View.OnClickListener {

    final HotSpotResourceActivity activity;

    SelectAllListener(HotSpotResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSelectAll();
    }

}
