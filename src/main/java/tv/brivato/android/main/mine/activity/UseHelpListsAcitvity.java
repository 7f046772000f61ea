package tv.brivato.android.main.mine.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import tv.brivato.android.R;
import tv.brivato.android.components.head.HeadView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * List of all use-help pages. Each row shows a title from {@link UseHelpListAdapter}; a click
 * opens that page in {@link UseHelpActivity} through {@link UseHelpItemClickListener}.
 */
public class UseHelpListsAcitvity extends Activity {

  private HeadView headView;
  private ListView listView;

  private void initHead() {
    headView.setTitle(getString(R.string.use_help));
    // A null listener makes the left button finish this screen.
    headView.setLeftBtn(R.drawable.close_btn, null);
  }

  protected void initStatusBar() {
    // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      // Translucent status bar
      window.setFlags(
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    // The tint is set up after the window flag, so it colours the status bar the flag has made
    // translucent.
    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    // enable status bar tint
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintColor(getResources().getColor(R.color.status_bar_tint));
  }

  protected void findViews() {
    headView = (HeadView) findViewById(R.id.head_view);
    // initHead uses headView, so it must run after the lookup above.
    initHead();
    listView = (ListView) findViewById(R.id.use_help_list_view);
  }

  protected void initList() {
    // The adapter reads the titles once; the click listener looks rows up by the same position.
    listView.setAdapter(new UseHelpListAdapter(this, this));
    listView.setOnItemClickListener(new UseHelpItemClickListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_use_help_list);

    initStatusBar();

    // findViews must run before initList, because initList uses listView.
    findViews();

    initList();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // umeng
    MobclickAgent.onPageEnd("UseHelpListsAcitvity");
    MobclickAgent.onPause(this);
    // talking data
    TCAgent.onPageEnd(this, "UseHelpListsAcitvity");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // umeng
    MobclickAgent.onPageStart("UseHelpListsAcitvity");
    MobclickAgent.onResume(this);
    // talking data
    TCAgent.onPageStart(this, "UseHelpListsAcitvity");
  }

}
