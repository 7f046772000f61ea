/*
 * Handles messages on the handler's thread. On message code 200, which carries an HttpUrl, it
 * shows that address in the activity's URL field, loads it in the web view and hides the loading
 * view. It ignores other message codes.
 */
package tv.brivato.android.components.ad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import okhttp3.HttpUrl;

class AdDetailHandler extends Handler {

  final AdDetailActivity activity;

  AdDetailHandler(AdDetailActivity activity) {
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 200:
        // msg.obj must be an HttpUrl, or this cast throws.
        HttpUrl obj = (HttpUrl) msg.obj;
        if (!TextUtils.isEmpty(obj.toString())) {
          activity.urlInput.setText(obj.toString());
          activity.webView.loadUrl(obj.toString());
          activity.loadingView.setVisibility(View.GONE);
        } else {
          // If the URL text is empty, a fixed fallback address is shown and loaded instead. The
          // loading view is hidden on both paths.
          activity.urlInput.setText("http://www.baidu.com");
          activity.webView.loadUrl("http://www.baidu.com");
          activity.loadingView.setVisibility(View.GONE);
        }
        break;
    }
  }

}
