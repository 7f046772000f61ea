/*
 * Sends each click on the share button to the activity's shareSelected, which checks for an empty
 * selection itself.
 */
package tv.brivato.android.main.wifi.hotspot;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final HotSpotResourceActivity activity;

    ShareClickListener(HotSpotResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareSelected();
    }

}
