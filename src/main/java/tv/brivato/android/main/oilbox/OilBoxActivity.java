/*
 * An activity that shows saved items in a pull-to-refresh list and switches between browsing and a
 * multi-select edit mode. A long press enters edit mode, which shows the batch action bar and the
 * editing header. In edit mode taps toggle selection, and the delete button asks for confirmation
 * before passing the selected items to a callback. Outside edit mode a tap classifies the item's
 * description with ChannelType and opens the matching detail or player screen. Every adapter use
 * goes through getBoxAdapter, which returns null while the list has no adapter. EventBus handlers,
 * registered in onCreate and removed in onDestroy, delete items or update their like or progress
 * state and then redraw the list.
 */
package tv.brivato.android.main.oilbox;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.components.popup.PopupMenu;
import tv.brivato.android.components.pull2refresh.OnPullRefreshListener;
import tv.brivato.android.components.pull2refresh.PullToRefreshListView;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.detailpage.activity.ImageTextDetailActivity;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.main.mine.activity.UseHelpActivity;
import tv.brivato.android.main.oilbox.daily.DailyActivity;
import tv.brivato.android.main.oilbox.weekly.WeeklyActivity;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.modules.event.data.LikeStatusEvent;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;
import tv.brivato.android.modules.event.data.StringValueHolder;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.AppUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class OilBoxActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnPullRefreshListener, Checkable {

    // 类成员
    public PullToRefreshListView listView;
    public RelativeLayout actionLayout;
    protected HeadView headView;

    protected PopupMenu moreMenu;
    //成员变量
    public OilBoxQuery stateHolder = new OilBoxQuery();
    /**
     * Holds the batch_action_layout bar that contains the delete button; it is made visible on
     * entering edit mode and hidden again on exit.
     */
    private LinearLayout loadingLayout;
    /**
     * Drives the branches in onItemClick, onItemLongClick and onBackPressed, and is the value
     * isChecked reports.
     */
    private boolean inEditMode;
    /**
     * Last non-null title given to updateTitle; exitEditMode passes null so that this stored title
     * is shown again.
     */
    private String title;

    //日志记录
    private void logCardExposure(ListItem it, int type) {
        LogBiz biz = LogBiz.getInstance(this);
        // Only a DailyActivity instance sends the log, using the item's description as the logged
        // value; on other screens the call does nothing.
        if (this instanceof DailyActivity) {
            biz.sendClickLog(it.getDescription(), "daily", "card");
        }
    }

    //-----Life Circle------------------------------------------------------------------------------

    protected String getLogTag() {
        // Overridable tag used by the debug logs in the event handlers.
        return "OilBoxActivity";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pull_refresh_list);
        setupStatusBar();
        actionLayout = (RelativeLayout) findViewById(R.id.common_action_layout);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setVisibility(View.VISIBLE);
        actionLayout.setOnClickListener(new EmptyClickListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);

        // Refresh callbacks arrive in onPullUpRefresh and onPullDownRefresh, which are empty here.
        listView.setOnRefreshListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.batch_action_layout);

        Button deleteBtn = (Button) findViewById(R.id.batchDelete);
        // The button's clicks reach onClick, which matches on the batchDelete id.
        deleteBtn.setOnClickListener(this);

        // Registration enables the three onEventMainThread handlers; the matching unregister in
        // onDestroy stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //-----------------------------------------------------------------+
    //                   UI                   |
    //-----------------------------------------------------------------+
    protected void setupStatusBar() {
        // Translucent status bars need KitKat (API 19) or later; on older devices only the tint
        // setup below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.umeng_common_title_bar));

    }

    /**
     * Header used while editing: a back button and the edit icon, wired to BackListener and
     * MoreMenuListener.
     */
    private void setupHead() {
        headView.setTitle(getResources().getString(R.string.OilBox));
        headView.setLeftBtn(R.drawable.selector_head_back, new BackListener(this));
        headView.setRightOneBtn(R.drawable.common_icon_edit, new MoreMenuListener(this));
    }

    /**
     * A null title keeps the stored one. Setting the left button with a null listener and hiding
     * the right button undoes the edit-mode header from setupHead.
     */
    protected void updateTitle(String title) {
        if (title != null) {
            this.title = title;
        }
        headView.setTitle(this.title);
        headView.setLeftBtn(R.drawable.selector_head_back, null);
        headView.setRightOneBtnGone();
    }

    //-----------------------------------------------------------------+
    //                   Edit Mode                  |
    //-----------------------------------------------------------------+
    private void enterEditMode() {
        inEditMode = true;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        setupHead();
        // The adapter is refreshed so its rows redraw for edit mode; the null check covers a list
        // that has no adapter yet.
        OilBoxAdapter oilboxAdapter = getBoxAdapter();
        if (oilboxAdapter != null) {
            oilboxAdapter.refresh();
        }
    }

    /**
     * Looks the adapter up on the inner ListView on each call instead of caching it. The cast
     * throws ClassCastException if the list holds any other adapter type.
     */
    public OilBoxAdapter getBoxAdapter() {
        ListView realListView = listView.getRefreshableView();
        ListAdapter adapter = realListView.getAdapter();
        if (adapter != null) {
            return (OilBoxAdapter) adapter;
        }
        return null;

    }

    public void exitEditMode() {
        inEditMode = false;
        updateTitle(null);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (getBoxAdapter() != null) {
            // Clears the selection so that the next edit session starts with nothing selected.
            getBoxAdapter().resetSelection();
        }

    }

    //-----------------------------------------------------------------+
    //                   Event Handlers(OnXListener)          |
    //-----------------------------------------------------------------+
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        OilBoxAdapter oilboxAdapter = getBoxAdapter();

        if (inEditMode) { // 编辑模式，切换选中状态
            oilboxAdapter.toggleItem(position);
        } else { // 非编辑模式，跳转页面
            // The description is the id string that ChannelType.getType classifies; an
            // unrecognised id gives null, so the tap does nothing and is not logged.
            ListItem item = (ListItem) oilboxAdapter.getItem(position);
            ChannelType type = ChannelType.getType(item.getDescription());
            if (type != null) {
                int descType = type.getType();
                if (descType == ChannelType.IMAGETEXT.getType()) {
                    // Image-text items are cast to ImageTextItem; hidden ones open the help page
                    // with the item's area instead of the detail page.
                    if (!((ImageTextItem) item).isHidden()) {
                        ImageTextDetailActivity.start(this, item.getDescription());
                    } else {
                        UseHelpActivity.start(this, item.getDescription(), item.getArea());
                    }
                } else if (descType == ChannelType.IMAGEALBUM.getType()) {
                    ImageAlbumDetailActivity.startDetailWithJson(this, item.getDescription(), false, "");
                } else if (descType == ChannelType.SHORT.getType()) {
                    // Both analytics agents get the same parameter map, marked "Local", before
                    // local playback starts; the movie branch repeats this.
                    MobclickAgent.onEventValue(this,"play", AppUtils.buildParamMap("OilBoxActivity","Local",item.getDescription(),item.getArea()),1);
                    TCAgent.onEvent(this,"play","播放",AppUtils.buildParamMap("OilBoxActivity","Local",item.getDescription(),item.getArea()));
                    SVideoPlayActivity.startLocalPlay(this, item.getDescription(), "");
                } else if (descType == ChannelType.MOVIE.getType()) {
                    MobclickAgent.onEventValue(this,"play", AppUtils.buildParamMap("OilBoxActivity","Local",item.getDescription(),item.getArea()),1);
                    TCAgent.onEvent(this,"play","播放",AppUtils.buildParamMap("OilBoxActivity","Local",item.getDescription(),item.getArea()));
                    MoviePlayActivity.startLocalPlay(this, item.getDescription(), null);
                } else if (descType == ChannelType.APP.getType()) {
                    AppDetailActivity.startDetail(this, item.getDescription());
                } else if (descType == ChannelType.VWEEKLY.getType()) {
                    // The completed state is passed on as a 1 or 0 flag; the daily branch does the
                    // same.
                    WeeklyActivity.start(this, item.getDescription(), item.getArea(),item.isCompleted() ? 1 : 0);
                } else if (descType == ChannelType.VDAILY.getType()) {
                    DailyActivity.start(this, item.getDescription(), item.getArea(),item.isCompleted() ? 1 : 0);
                }
                // Runs for every recognised type, after whichever screen was started.
                logCardExposure(item, descType);
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Returns true only when this press entered edit mode; while already editing, false leaves
        // the long press unconsumed.
        if (!inEditMode) {
            enterEditMode();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPullUpRefresh() {
    }

    @Override
    public void onPullDownRefresh() {
    }

    /**
     * Action codes 0 to 3 are the ids added in initSubHomeMoreMenu; any other code is ignored.
     */
    protected void handleMenuAction(final int action) {
        OilBoxAdapter oilboxAdapter = getBoxAdapter();
        switch (action) {
            case 0:
                oilboxAdapter.selectAll();
                break;
            case 1:
                oilboxAdapter.clearSelection();
                break;
            case 2:
                oilboxAdapter.selectAllVisible();
                break;
            case 3:
                oilboxAdapter.selectAllNonSection();
                break;
        }
    }

    public void initSubHomeMoreMenu(final View centerPosition) {
        // The menu is built once and reused, so later calls only show it again.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(this, 4);
            moreMenu.addItem(getString(R.string.oilbox_delete_all), 0);
            moreMenu.addItem(getString(R.string.oilbox_delete_del), 1);
            moreMenu.addItem(getString(R.string.oilbox_selectall_all), 2);
            moreMenu.addItem(getString(R.string.oilbox_selectall_delete), 3);
            moreMenu.setOnItemSelectListener(new ItemClickListener(this));
        }
        // Anchored to the view passed in on each call.
        moreMenu.show(centerPosition);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only closes the screen when not editing.
        if (inEditMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.batchDelete) {
            OilBoxAdapter adapter = getBoxAdapter();
            if (adapter != null) {
                List<ListItem> selectItems = adapter.getSelectedItems();
                // An empty selection only shows a warning toast; otherwise the confirm dialog's
                // callback gets this adapter and the selected list.
                if (selectItems.isEmpty()) {
                    ToastUtil.show(OilBoxActivity.this, getResources().getString(R.string.selected_none_warn_toast));
                } else {
                    DialogHelper.showPopupConfirm(OilBoxActivity.this, R.string.cancel, R.string.confirm, R.string.dialog_content_delete, new BatchDeleteCallback(this, adapter, selectItems));
                }

            }
        }
    }

    /**
     * Reports edit mode to Checkable users, such as the adapter deciding how to draw rows.
     */
    @Override
    public boolean isChecked() {
        return inEditMode;
    }


    //事件监听-------------------------------------------------------------------------------------
    //删除更新：移除对应条目并刷新 adapter
    public void onEventMainThread(StringValueHolder value) {
        DebugLog.debug(getLogTag(), "onEventMainThread UpdateDelete," + value.getValue());

        String action = value.getValue();
        // Only values that ChannelType recognises as item ids are treated as removals.
        if (ChannelType.getType(action) != null) {
            OilBoxAdapter adapter = getBoxAdapter();
            if (adapter != null) {
                List<ListItem> items = adapter.getItems();
                if (items != null && !items.isEmpty()) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        ListItem item = items.get(i);
                        if (item.getDescription().equals(action)) {
                            // After a removal, i and size both step back so the element that
                            // shifted into slot i is checked next. Example: items [A, A, B] with
                            // action A. At i=0 the first A is removed, giving [A, B] with i=-1 and
                            // size 2. At i=0 the second A is removed, giving [B] with size 1. At
                            // i=0 B does not match. So every match is removed.
                            items.remove(i);
                            --i;
                            --size;
                        }
                    }
                    // One redraw after the loop covers all removals.
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    //点赞更新:更新点赞状态
    public void onEventMainThread(LikeStatusEvent event) {
        DebugLog.debug(getLogTag(), "onEventMainThread UpdateLike," + event.getId() + "," + event.getStatus());
        String vod = event.getId();
        if (ChannelType.getType(vod) != null) {
            OilBoxAdapter adapter = getBoxAdapter();
            if (adapter != null) {
                List<ListItem> itemList = adapter.getItems();
                if (itemList != null) {
                    for (ListItem temp : itemList) {
                        // Only the first item with a matching description is updated, and the
                        // redraw happens once before breaking out.
                        if (vod.equals(temp.getDescription())) {
                            // The like status from the event is stored through setEpisodes.
                            temp.setEpisodes(event.getStatus());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

            }
        }

    }

    //详情更新:更新对应条目的进度
    public void onEventMainThread(UpdateNewOil event) {
        DebugLog.debug(getLogTag(), "onEventMainThread UpdateDetail," + event.getId() + "," + event.getNewOil());

        String vid = event.getId();
        if (ChannelType.getType(vid) != null) {
            int progress = event.getNewOil();

            // A progress of -1 means the event carries no value, so nothing is updated.
            if (vid != null && progress != -1) {
                OilBoxAdapter adapter = getBoxAdapter();
                if (adapter != null) {
                    List<ListItem> itemList = adapter.getItems();
                    if (itemList != null) {
                        for (ListItem temp : itemList) {
                            if (vid.equals(temp.getDescription())) {
                                // Stores the event's progress on the first matching item.
                                temp.setCompleted(progress);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }
            }
        }
    }

}
