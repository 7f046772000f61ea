/*
 * Tells the activity about each URL the web view is about to navigate to, then loads that URL in
 * the same web view.
 */
package tv.brivato.android.components.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdDetailWebViewClient extends WebViewClient {

  final AdDetailActivity activity;

  AdDetailWebViewClient(AdDetailActivity activity) {
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
   * WebView, java.lang.String)
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The activity hears of the URL before the load starts. It is passed the activity's own
    // webView rather than the view argument.
    this.activity.onUrlLoading(url, this.activity.webView);
    view.loadUrl(url);
    return super.shouldOverrideUrlLoading(view, url);
  }

}
