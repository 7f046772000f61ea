/*
 * Shows a help page in a WebView under a head view, taking the title and page id from intent
 * extras. onCreate keeps a fixed order: readArguments fills title and url, findViews builds the
 * head from title, and loadPage loads url. readArguments also submits a UseHelpNewOilTask with the
 * page id to the shared single executor. Pause and resume report page end and start to both
 * analytics services.
 */
package tv.brivato.android.main.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.utils.ThreadPools;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class UseHelpActivity extends Activity {

  private WebView webView;
  private HeadView headView;
  private String title;
  private String url;

  /**
   * The "id" and "name" extras are read back by readArguments as the page id and the head title.
   */
  public static void start(Context context, String id, String name) {
    Intent intent = new Intent();
    intent.putExtra("id", id);
    intent.putExtra("name", name);
    intent.setClass(context, UseHelpActivity.class);
    context.startActivity(intent);
  }

  private void initHead() {
    headView.setTitle(title);
    headView.setLeftBtn(R.drawable.close_btn, null);
  }

  protected void initStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      // Translucent status bar
      window.setFlags(
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    // enable status bar tint
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintColor(getResources().getColor(2131492902));
  }

  protected void readArguments() {
    Intent intent = getIntent();
    String baseUrl = getResources().getString(R.string.use_help_url);
    String id = intent.getStringExtra("id");

    ThreadPools.getSingleExecutor().execute(new UseHelpNewOilTask(this, this, id));

    // A plain text replacement, not a format call: every literal "%1$d" in the base string becomes
    // the id string. For example, a base ending in "?id=%1$d" with id "42" gives "?id=42".
    url = baseUrl.replace("%1$d", id);
    title = intent.getStringExtra("name");
  }

  protected void findViews() {
    webView = (WebView) findViewById(R.id.WebView);
    headView = (HeadView) findViewById(R.id.head_view);
    initHead();
  }

  protected void loadPage() {
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);

    WebSettings settings = webView.getSettings();
    // JavaScript is turned on for the loaded help page.
    settings.setJavaScriptEnabled(true);
    // Wide viewport together with overview mode lets the page use its own viewport width and open
    // zoomed out to fit the screen.
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);

    // Loading is skipped when no url has been built.
    if (url != null) {
      webView.loadUrl(url);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_use_help);

    initStatusBar();

    readArguments();

    findViews();

    loadPage();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // umeng
    MobclickAgent.onPageEnd("UseHelpActivity");
    MobclickAgent.onPause(this);
    // talking data
    TCAgent.onPageEnd(this, "UseHelpActivity");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // umeng
    MobclickAgent.onPageStart("UseHelpActivity");
    MobclickAgent.onResume(this);
    // talking data
    TCAgent.onPageStart(this, "UseHelpActivity");
  }

}
