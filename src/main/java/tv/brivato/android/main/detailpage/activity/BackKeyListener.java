/*
 * Lets the back key step back through the web view's history, and passes the key on only when
 * there is no earlier page.
 */
package tv.brivato.android.main.detailpage.activity;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final ImageTextDetailActivity activity;

    BackKeyListener(ImageTextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int event, KeyEvent key) {
        // The event parameter holds the key code, and only the down half of a back press is
        // checked.
        if (key.getAction() == KeyEvent.ACTION_DOWN && event == KeyEvent.KEYCODE_BACK) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
