/*
 * Shows a list of recommended resources. onCreate sets the layout and status bar, binds the views,
 * then loadData creates the biz object and adapter and starts a LoadRecommendTask. That task calls
 * back into onListLoaded or onLoadFailed, which is why loadingView, recommendBiz, context and
 * those two methods are package-visible rather than private. The refresh button starts another
 * task against the same adapter. onResume and onPause bracket analytics page tracking and a
 * page-view log under matching names.
 */
package tv.brivato.android.main.wifi.recommed.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.entities.oil.dto.RecommendItem;
import tv.brivato.android.main.wifi.recommed.activity.adapter.RecommendListAdapter;
import tv.brivato.android.modules.log.DebugLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 精选资源列表
 */
public class RecommendResourceActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private RecommendListAdapter adapter;

    private Button refreshButton;
    /**
     * Package-visible so LoadRecommendTask can hide it when a load ends; it is shown again before
     * each load.
     */
    View loadingView;
    private View emptyView;


    /**
     * Created in loadData and read by LoadRecommendTask from its background thread.
     */
    RecommendOilBiz recommendBiz;

    private HeadView headView;
    /**
     * Set to this in onCreate before loadData runs, because the background task passes it to
     * getRecommendList.
     */
    Context context;

    /**
     * Must run after setContentView, since every lookup goes through the inflated layout; listView
     * only gets its adapter later, in loadData.
     */
    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);

        initHeader();

        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        loadingView = findViewById(R.id.pb_loading);

        emptyView = findViewById(R.id.vg_empty);

        listView = (ListView) findViewById(R.id.lv_recommend);

    }

    /**
     * Reached on the UI thread only for a non-null list; the adapter keeps that list and redraws.
     */
    final void onListLoaded(List<RecommendItem> result) {
        DebugLog.verbose("RecommendResourceActivity", "get recommend list success");

        emptyView.setVisibility(View.GONE);
        adapter.setItems(result);
    }

    /**
     * The adapter must be attached before the task starts, because both onListLoaded and
     * onLoadFailed use it.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);

        recommendBiz = new RecommendOilBiz(this);
        adapter = new RecommendListAdapter(this);
        listView.setAdapter(adapter);

        new LoadRecommendTask(this).execute();
    }

    /**
     * With nothing shown yet the empty view appears; if an earlier load filled rows, they stay and
     * only a toast reports the failure, e.g. a failed refresh over 10 rows keeps all 10.
     */
    final void onLoadFailed() {
        DebugLog.verbose("RecommendResourceActivity", "get recommend list false");

        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.msg_load_fail));
        }
    }

    private void initHeader() {
        headView.setTitle(getResources().getString(R.string.recommend_t_2));
        headView.setLeftBtn(R.drawable.ic_back_btn, null);
    }

    /**
     * 沉浸式状态栏
     */
    private void setupStatusBar() {
        // The translucent status flag needs API 19 or later; below that only the tint setup runs.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled; it shows the spinner and starts a fresh task,
        // reusing the existing adapter.
        switch (v.getId()) {
            case R.id.btn_refresh: {
                loadingView.setVisibility(View.VISIBLE);

                new LoadRecommendTask(RecommendResourceActivity.this).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        setupStatusBar();

        context = this;

        initViews();

        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends exactly what onResume started, with the same page name and log key.
        MobclickAgent.onPageEnd("RecommendResourceActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "RecommendResourceActivity");

        LogBiz.getInstance(this).stopPvLog("recommend/stick");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPause; the names here must match those used there.
        MobclickAgent.onPageStart("RecommendResourceActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "RecommendResourceActivity");

        LogBiz.getInstance(this).startPvLogSimple("recommend/stick");
    }
}
