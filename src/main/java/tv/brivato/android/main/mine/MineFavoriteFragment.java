/*
 * Shows the user's liked channels in an OilBoxFragment list, with an edit mode for removing them.
 * Each onCreate and onResume starts a FavoriteLoadTask that replaces the adapter, so the last load
 * to finish decides what is shown. Edit mode switches between two header layouts and shows or
 * hides the edit bar; the header listeners and DeleteClickListener call back into enterEditMode
 * and exitEditMode. Like-status and package events change rows of the current adapter in place,
 * and pendingHistory holds a history update until a loaded list contains its row.
 */
package tv.brivato.android.main.mine;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LikeBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.entities.vod.item.HistoryItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.mine.activity.MineFavoriteActivity;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.modules.event.data.LikeStatusEvent;
import tv.brivato.android.modules.event.data.SingleStringHolder;
import tv.brivato.android.modules.event.data.UpdateHistory;
import tv.brivato.android.modules.log.DebugLog;

public class MineFavoriteFragment extends OilBoxFragment {
    /**
     * Tag for the debug lines written by this fragment and its load task.
     */
    final String logTag = MineFavoriteFragment.class.getSimpleName();
    /**
     * Created lazily by FavoriteLoadTask on a background thread and reused by later loads.
     */
    LikeBiz favoriteDataSource;
    /**
     * History update not yet shown; FavoriteLoadTask applies it when its load started no earlier
     * than the update's create time.
     */
    UpdateHistory pendingHistory;

    @Override
    public void registerFragment() {
    }

    @Override
    public void unregisterFragment() {
    }

    // 非编辑模式下的标题栏
    public void setupNormalHeader() {
        HeadView headView = ((MineFavoriteActivity) getActivity()).getHeadView();
        headView.setTitle(getResources().getString(R.string.cancel_collect));
        headView.setLeftBtn(2130837582, null);
        headView.setRightOneBtnGone();
        headView.setRightText("", null);
        headView.setRightOneBtn(2130837654, new EditModeClickListener(this));
    }

    /**
     * Sets pendingHistory before searching and clears it only when a HistoryItem whose description
     * equals the channel id is found; that item's extra then becomes the formatted duration.
     * Channels that are not movies return early with pendingHistory still set.
     */
    final void updateHistory(UpdateHistory history, List<ListItem> list) {
        DebugLog.debug(logTag, "updateHistory," + history);
        pendingHistory = history;
        String channelId = history.getId();
        ChannelType type = ChannelType.getType(channelId);
        if (type != null && type.getType() == ChannelType.MOVIE.getType()) {

        } else {
            return;
        }

        for (ListItem item : list) {
            if (item instanceof HistoryItem) {
                HistoryItem historyItem = (HistoryItem) item;
                if (channelId.equals(historyItem
                        .getDescription())) {
                    // 找到了对应的format，更新
                    pendingHistory = null;
                    String historyStr = MovieResourceManager.formatDuration(
                            getActivity(), historyItem.getSequence(),
                            history.getEpisode(), history.getHistory());
                    DebugLog.debug(logTag, "updateHistory,historyStr="
                            + historyStr);
                    historyItem.setExtra(historyStr);
                    break;
                }
            }
        }
    }

    /**
     * Marks the app row whose name equals the installed package name. The adapter is taken from
     * the list view; before the first load has set one, the event is ignored.
     */
    public void onEventMainThread(SingleStringHolder event) {
        DebugLog.debug(logTag, "onEvent PackageInstalled,packageName="
                + event.getValue());
        final String packageName = event.getValue();
        final OilBoxAdapter adapter = (OilBoxAdapter) listView
                .getRefreshableView().getAdapter();
        List<ListItem> targetList = adapter == null ? null : adapter.getItems();
        if (targetList != null) {
            for (ListItem item : targetList) {
                if (item instanceof AppItem) {
                    AppItem appItem = (AppItem) item;
                    // Only the first app row with a matching name is marked, and then the loop
                    // stops.
                    if (packageName.equals(appItem.getName())) {
                        appItem.setSelected(true);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void onEventMainThread(LikeStatusEvent event) {
        DebugLog.debug(logTag, "onEventMainThread UpdateLike,"
                + event.getId() + "," + event.getStatus());
        String channelId = event.getId();
        ChannelType type = ChannelType.getType(channelId);
        if (type != null) {
            OilBoxAdapter adapter = getOilBoxAdapter();
            if (adapter != null) {
                List<ListItem> targetList = adapter.getItems();
                if (targetList != null) {
                    for (ListItem item : targetList) {
                        if (channelId.equals(item.getDescription())) {
                            adapter.removeItem(item);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new FavoriteLoadTask(this).execute();
    }

    @Override
    protected String getLogTag() {
        return "MineFavoriteFagment";
    }

    @Override
    public void onPullUpRefresh() {
        View view = getView();
        if (view != null) {
            view.postDelayed(new RefreshStopRunnable(this), 500);
        }
    }

    @Override
    public void onPullDownRefresh() {
        View view = getView();
        if (view != null) {
            view.postDelayed(new RefreshCompleteRunnable(this), 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.debug(getLogTag(), "onCreate");
        super.onCreate(savedInstanceState);
        new FavoriteLoadTask(this).execute();
    }

    @Override
    public int getSelectedCount() {
        OilBoxAdapter adapter = getOilBoxAdapter();
        int selectedCount = 0;
        if (adapter != null) {
            List<ListItem> items = adapter.getItems();
            if (items != null) {
                selectedCount = items.size();
            }
        }
        return selectedCount;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each click on the inherited delete button goes to DeleteClickListener, which checks the
        // adapter's selection.
        super.onViewCreated(view, savedInstanceState);
        deleteButton.setText("取消收藏");
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected void setupEditHeader() {
        MineFavoriteActivity activity = (MineFavoriteActivity) getActivity();
        HeadView headView = activity.getHeadView();
        headView.setTitle(getResources().getString(R.string.cancel_collect));
        headView.setRightTwoBtnGone();
        headView.setRightThreeBtnGone();
        headView.setRightText("取消", new HeadRightTextClickListener(this, headView));
    }

    @Override
    public void enterEditMode() {
        editMode = true;
        editBar.setVisibility(View.VISIBLE);
        setupEditHeader();
        OilBoxAdapter adapter = getOilBoxAdapter();
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void exitEditMode() {
        editMode = false;
        MineFavoriteActivity activity = (MineFavoriteActivity) getActivity();
        setupNormalHeader();
        if (editBar != null) {
            editBar.setVisibility(View.GONE);
        }
        OilBoxAdapter adapter = getOilBoxAdapter();
        if (adapter != null) {
            adapter.resetSelection();
        }
    }
}
