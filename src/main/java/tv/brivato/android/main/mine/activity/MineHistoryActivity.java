/*
 * Shows the user's watch history in a list that is reloaded on every resume. A row can be played
 * from local storage, and an edit mode offers clearing the history. Loading and clearing run off
 * the main thread as HistoryLoadTask instances created with this activity and a mode of 1 or 2;
 * loading goes through the shared single executor while clearing starts its own thread. The
 * editMode flag, the adapter's edit state and the head bar are kept in step by setEditMode,
 * showNormalHead and the history listeners.
 */
package tv.brivato.android.main.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.history.HistoryBiz;
import tv.brivato.android.biz.history.WatchHistoryItem;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.main.mine.adapter.MineListAdapter;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.modules.event.data.StringListHolder;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.utils.ThreadPools;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MineHistoryActivity extends Activity {

    private HeadView headView;

    private ListView listView;
    /**
     * Set as the list's empty view, so it shows while the adapter has no rows; loadHistory also
     * writes the loading text into it.
     */
    TextView emptyView;

    HistoryBiz historyStore;
    /**
     * True while the list is in edit mode; each change here is also passed to the adapter.
     */
    boolean editMode; // edit mode for the history list

    MineListAdapter adapter;
    MineHistoryHandler loader;

    /**
     * Set to this in onCreate before findViews; used for the toast and the business objects in
     * playHistoryItem.
     */
    private Context context;

    final void clearHistory() {
        // trigger background task
        new Thread(new HistoryLoadTask(this, 2)).start();
    }

    /**
     * Copies the id of each item, in order, into a StringListHolder and posts it on the default
     * EventBus; an empty item list posts a holder with an empty list.
     */
    void postHistoryIds(List<WatchHistoryItem> items) {
        List<String> ids = new ArrayList<String>();
        for (WatchHistoryItem item : items) {
            ids.add(item.getId());
        }
        StringListHolder holder = new StringListHolder();
        holder.setValues(ids);
        EventBus.getDefault().post(holder);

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

    protected void findViews() {
        emptyView = (TextView) findViewById(R.id.HistoryEmptyText);

        listView = (ListView) findViewById(R.id.HistoryListView);

        headView = (HeadView) findViewById(R.id.head_view);
        // Runs right after headView is found, since showNormalHead writes to it.
        showNormalHead();
    }

    protected void initList() {
        historyStore = new HistoryBiz(this);

        // The empty view must already be found here, which is why onCreate calls findViews before
        // initList.
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(
                R.drawable.short_video_list_line));
        listView.setOnItemClickListener(new MineHistoryItemClickListener(this));
        listView.setOnItemLongClickListener(new HistoryLongClickListener(this));

        loader = new MineHistoryHandler(this);
        adapter = new MineListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode and the activity stays open.
        if (editMode) {
            editMode = false;
            adapter.setEditMode(editMode);
            showNormalHead();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_history);

        initStatusBar();

        // find views
        context = this;
        findViews();

        // init list
        initList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng
        MobclickAgent.onPageEnd("MineHistoryActivity");
        MobclickAgent.onPause(this);
        // talking data
        TCAgent.onPageEnd(this, "MineHistoryActivity");
        // logs
        LogBiz.getInstance(this).stopPvLog("mine/history");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng
        MobclickAgent.onPageStart("MineHistoryActivity");
        MobclickAgent.onResume(this);
        // talking data
        TCAgent.onPageStart(this, "MineHistoryActivity");
        // update list
        adapter.clear();
        // The adapter is emptied just before, so the previous rows are dropped before the reload
        // starts.
        loadHistory();
        // logs
        LogBiz.getInstance(this).startPvLogSimple("mine/history");
    }

    void playHistoryItem(WatchHistoryItem item) {
        boolean isAvail = false;
        String key = item.getId();
        // The channel type is derived from the item's id. Short videos are checked through
        // SVideoBiz and movies through MovieResourceManager, both in READ mode, and play only when
        // available.
        if (ChannelType.SHORT.equals(ChannelType.getType(key))) {
            isAvail = new SVideoBiz(context)
                    .isVideoAvailable(key, StorageManager.VolumeOpt.READ);
            if (isAvail) {
                SVideoPlayActivity.startLocalPlay(MineHistoryActivity.this, item.getId(), "mine/history");
            }
        } else if (ChannelType.MOVIE.equals(ChannelType.getType(key))) {
            isAvail = new MovieResourceManager(context).downloadMovieEpisodes(key, StorageManager.VolumeOpt.READ);
            if (isAvail) {
                MoviePlayActivity.startLocalPlay(MineHistoryActivity.this, item.getId(), "mine/history");
            }
        }
        // Any other channel type, or a resource reported unavailable, ends in the not-exist toast.
        if (!isAvail) {
            ToastUtil.showToast(context, context.getResources()
                    .getString(R.string.mine_video_not_exist_toast));
        }
    }

    /**
     * Called from a long press. The head then shows the edit title, hides the right-one button,
     * wires the close button to cancel and wires the right text to HistoryDeleteListener.
     */
    void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        adapter.setEditMode(editMode);
        headView.setTitle(getResources().getString(R.string.mine_edit));
        headView.setRightOneBtnGone();
        headView.setLeftBtn(R.drawable.close_btn,
                new HistoryCancelEditListener(this));
        headView.setRightText(getResources().getString(R.string.mine_delete),
                new HistoryDeleteListener(this));
    }

    final void showNormalHead() {
        headView.setTitle(getResources().getString(R.string.mine_history));
        headView.setLeftBtn(R.drawable.close_btn, null);
        headView.setRightTextGone();
    }

    private void loadHistory() {
        // The empty view shows the loading text while the list is still empty and the task runs.
        emptyView.setText(getResources().getString(R.string.mine_empty_loading));
        ThreadPools.getSingleExecutor().execute(
                new HistoryLoadTask(this, 1));
    }

}
