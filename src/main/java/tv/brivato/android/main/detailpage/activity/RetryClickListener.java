/*
 * Click listener that sends the image-text detail activity to its source page through
 * gotoSourcePage.
 */
package tv.brivato.android.main.detailpage.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ImageTextDetailActivity activity;

    RetryClickListener(ImageTextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoSourcePage();
    }
}
