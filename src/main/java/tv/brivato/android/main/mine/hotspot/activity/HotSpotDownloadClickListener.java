/*
 * Click listener that opens HotSpotDownloadActivity, using the HotSpotSelectActivity it was built
 * with as both the intent's context and the starter.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.content.Intent;
import android.view.View;

class HotSpotDownloadClickListener implements View.OnClickListener {
    final HotSpotSelectActivity activity;

    HotSpotDownloadClickListener(HotSpotSelectActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HotSpotDownloadActivity.class);
        activity.startActivity(intent);
    }
}
