package tv.brivato.android.components.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import tv.brivato.android.R;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ThreadPools;

/**
 * Ad detail page: a URL box over a WebView showing the ad's page. It is started with the extras
 * "url" (the ad's click address) and "type" (the ad's tap type, kept as the mode). The click
 * address is first followed through its redirects off the UI thread; the final address is shown
 * and loaded by the handler. An address that names an image file is shown in the image view
 * instead of the WebView.
 */
public class AdDetailActivity extends Activity {

    private static final String TAG = "AdDetailActivity";

    /**
     * Compared after lowercasing, so entries must be lowercase.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    EditText urlInput;
    WebView webView;
    View loadingView;
    ImageView adImage;
    /** The click address passed in as the "url" extra. */
    String adUrl;
    /** The ad's tap type passed in as the "type" extra; 0 when the caller sent none. */
    int mode;
    AdDetailHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            adUrl = extras.getString("url");
            mode = extras.getInt("type", 0);
        }
        DebugLog.debug(TAG, "onCreate,url=" + adUrl + ",type=" + mode);

        urlInput = (EditText) findViewById(R.id.input_edit);
        webView = (WebView) findViewById(R.id.WebView);
        loadingView = findViewById(R.id.loading);
        adImage = (ImageView) findViewById(R.id.ad_image_id);
        findViewById(R.id.close_btn).setOnClickListener(new AdDetailCloseListener(this));
        urlInput.setOnKeyListener(new AdDetailKeyListener(this));

        WebSettings settings = webView.getSettings();
        // Set even when an image is shown instead, since the image choice comes later.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new AdDetailWebViewClient(this));

        // Created before the early return below, because onDestroy uses it on every path.
        handler = new AdDetailHandler(this);

        // A null or whitespace-only address counts as none.
        if (adUrl == null || adUrl.trim().length() == 0) {
            // Nothing to show; the page stays empty and can be closed.
            loadingView.setVisibility(View.GONE);
            return;
        }
        urlInput.setText(adUrl);
        if (isImageUrl(adUrl)) {
            webView.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            // The loading view is hidden at once; loading the image is left to ImageLoader and the
            // listener.
            loadingView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(adUrl, adImage, new AdDetailImageListener(this));
        } else {
            // The network request runs off the UI thread; the handler shows the final address.
            ThreadPools.getNetworkExecutor().execute(new AdUrlFetchTask(this));
        }
    }

    /**
     * Called by the WebView client before a link is loaded, so the URL box follows the page.
     */
    final void onUrlLoading(String url, WebView view) {
        DebugLog.debug(TAG, "onUrlLoading,url=" + url);
        urlInput.setText(url);
    }

    @Override
    protected void onDestroy() {
        // A fetch that ends after the page is gone must not touch its views.
        handler.removeCallbacksAndMessages(null);
        // Destroyed after the handler is cleared, so no queued message reaches a destroyed
        // WebView.
        webView.destroy();
        super.onDestroy();
    }

    private static boolean isImageUrl(String url) {
        // For "a/B.PNG?v=1" the query is cut off, leaving "a/b.png", which counts as an image.
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
