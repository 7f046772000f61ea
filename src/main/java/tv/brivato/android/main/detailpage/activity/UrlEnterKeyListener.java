/*
 * Loads the text typed in the activity's comment input into its web view when Enter goes down.
 */
package tv.brivato.android.main.detailpage.activity;

import android.view.KeyEvent;
import android.view.View;

class UrlEnterKeyListener implements View.OnKeyListener {
    final ImageTextDetailActivity activity;

    UrlEnterKeyListener(ImageTextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int event, KeyEvent key) {
        if (KeyEvent.KEYCODE_ENTER == event && key.getAction() == KeyEvent.ACTION_DOWN) {
            String url = activity.commentInput.getText().toString();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            activity.commentInput.setText(url);
            activity.webView.loadUrl(url);
            return true;
        }
        return false;
    }
}
