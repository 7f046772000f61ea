package tv.brivato.android.components.ad;

import android.view.KeyEvent;
import android.view.View;

class AdDetailKeyListener implements View.OnKeyListener {

  final AdDetailActivity activity;

  AdDetailKeyListener(AdDetailActivity _activity) {
    activity = _activity;
  }

  /* (non-Javadoc)
   * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
   * android.view.KeyEvent)
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean consume = false;

    // Only the key-down of Enter acts, so one press loads once. The key-up and all other keys
    // return false and pass on.
    if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (activity.mode != 1) {
        String url = activity.urlInput.getText().toString();
        if (!url.startsWith("http://")) {
          url = "http://" + url;
        }
        activity.webView.loadUrl(url);
      }
      consume = true;
    }
    return consume;
  }

}
