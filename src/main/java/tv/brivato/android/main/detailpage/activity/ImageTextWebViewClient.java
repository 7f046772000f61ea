package tv.brivato.android.main.detailpage.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tv.brivato.android.modules.log.DebugLog;

class ImageTextWebViewClient extends WebViewClient {
    final ImageTextDetailActivity activity;

    ImageTextWebViewClient(ImageTextDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.debug("ImageTextDetailActivity", "shouldOverrideUrlLoading url: " + url);
        if (url.startsWith("native://")) {
            activity.onNativeLink(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.debug("ImageTextDetailActivity", "onPageStarted url: " + url);
        super.onPageStarted(view, url, favicon);
        activity.headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.debug("ImageTextDetailActivity", "onPageFinished url: " + url);
        super.onPageFinished(view, url);
        WebSettings settings = activity.webView.getSettings();
        // Turns image loading back on once a page has finished, so images the settings held back
        // start loading only after the page itself is in.
        if (!settings.getLoadsImagesAutomatically()) {
            settings.setLoadsImagesAutomatically(true);
        }
        activity.headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.debug("ImageTextDetailActivity", "onReceivedError");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        DebugLog.debug("ImageTextDetailActivity", "onLoadResource url: " + url);
        super.onLoadResource(view, url);
    }
}
