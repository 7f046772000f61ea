/*
 * Click listener that closes the given AdDetailActivity by calling finish on it whenever its view
 * is clicked.
 */
package tv.brivato.android.components.ad;

import android.view.View;

class AdDetailCloseListener implements View.OnClickListener {
    final AdDetailActivity activity;

    AdDetailCloseListener(AdDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
