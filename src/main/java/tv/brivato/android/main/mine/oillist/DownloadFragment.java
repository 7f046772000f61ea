/*
 * Shows locally held items in a pull-to-refresh list backed by OilBoxAdapter and keeps that list
 * current. A LoadTask started on every onStart feeds updateList, which builds the adapter on first
 * use and swaps its items afterwards. EventBus events then edit the adapter's list in place:
 * deletions remove items and tidy ads, history events set progress text, like events set status,
 * and new entries post a reload through uiHandler. A long press enters selection mode, where taps
 * toggle items instead of opening them.
 */
package tv.brivato.android.main.mine.oillist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.pull2refresh.PullToRefreshListView;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.AdEntity;
import tv.brivato.android.entities.vod.item.HistoryItem;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.detailpage.activity.ImageTextDetailActivity;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.main.mine.activity.UseHelpActivity;
import tv.brivato.android.main.oilbox.Checkable;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.main.oilbox.adapter.AdapterDispatcher;
import tv.brivato.android.main.oilbox.daily.DailyActivity;
import tv.brivato.android.main.oilbox.weekly.WeeklyActivity;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.data.LikeStatusEvent;
import tv.brivato.android.modules.event.data.StringListHolder;
import tv.brivato.android.modules.event.data.StringValueHolder;
import tv.brivato.android.modules.event.data.UpdateHistory;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.AppUtils;

/**
 * The host activity must implement OnSelectionChangedListener, and exitSelectionMode further
 * expects it to be a DownloadActivity.
 */
public class DownloadFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Checkable {
    /**
     * Its items are stripped of ads together with the adapter's items when selection mode starts.
     */
    PageState selectionState = new PageState();
    /**
     * Starts true; updateList and the delete handler set it from the item count, and isEmpty
     * reports it.
     */
    boolean empty = true;
    /**
     * Cut-off for pending history events: updateList applies one only if its creation time is not
     * later than this value.
     */
    long updateTime;
    String tag = DownloadFragment.class.getSimpleName();
    private PullToRefreshListView listView;
    /**
     * The attaching activity, cast in onAttach; it is told when a long press turns selection mode
     * on.
     */
    private OnSelectionChangedListener host;
    private RelativeLayout emptyView;
    private View selectionBar;
    private Button deleteButton;
    Button selectAllButton;
    /**
     * Carries LoadDataRunnable reloads; all its queued work is dropped in onDestroy.
     */
    private DownloadHandler uiHandler;
    /**
     * Latest history event not yet applied because the fragment or its adapter was not ready; only
     * the most recent one is kept, and updateList retries it after loading.
     */
    private UpdateHistory pendingHistoryEvent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface fails here with ClassCastException.
        host = (OnSelectionChangedListener) activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token matches everything, so every queued message and runnable is dropped and a
        // posted reload cannot run after destruction.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onViewCreated, so events stop arriving once the views
        // they edit are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Clears the extra text of each item whose description equals any id in the event, keeping the
     * items listed. Plain onEvent runs on the posting thread in this EventBus, unlike the
     * onEventMainThread handlers.
     */
    public void onEvent(StringListHolder event) {

        DebugLog.debug(tag, "onEventMainThread DeleteHistory");
        // A detached fragment has no usable list, so the event is dropped and nothing is kept for
        // later.
        if (!isAdded()) {
            return;
        }
        List<String> deleteIds = event.getValues();
        OilBoxAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        List<ListItem> list = adapter.getItems();
        if (list == null) {
            return;
        }
        for (ListItem item : list) {
            String id = item.getDescription();
            for (String deleteId : deleteIds) {
                if (deleteId.equals(id)) {
                    ((HistoryItem) item).setExtra(null);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Every new-entry event triggers a full reload, deferred through uiHandler instead of running
     * inside event delivery.
     */
    public void onEventMainThread(OilEntryHolder event) {
        DebugLog.debug(tag, "onEventMainThread OilItemSuccessEvent,");
        uiHandler.post(new LoadDataRunnable(this));
    }

    /**
     * Removes every item whose description equals the event value, then drops ads left at the end
     * or stacked before another ad, and refreshes. Values ChannelType cannot classify are ignored.
     */
    public void onEventMainThread(StringValueHolder event) {
        DebugLog.debug(tag, "onEventMainThread UpdateDelete," + event.getValue());
        if (!isAdded()) {
            return;
        }
        ChannelType type = ChannelType.getType(event.getValue());
        if (type == null) {
            return;
        }
        OilBoxAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        List<ListItem> list = adapter.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size();
        // After a removal, i and size both step back so the element that slid into slot i is
        // checked next: with [a, X, X, b] and value X, removing at i=1 rechecks i=1 and catches
        // the second X.
        for (int i = 0; i < size; i++) {
            String id = list.get(i).getDescription();
            if (id != null && id.equals(event.getValue())) {
                list.remove(i);
                size--;
                i--;
            }
        }
        size = list.size();
        // An ad in the last slot is removed, and an ad directly followed by another ad is removed
        // so the later one stays. With [m, ad1, ad2, n, ad3]: ad1 goes, ad2 stays before n, ad3
        // goes as last, leaving [m, ad2, n].
        for (int i = 0; i < size; i++) {
            ListItem item = list.get(i);
            if (item instanceof AdEntity) {
                // No index adjustment is needed here because the loop ends right after the last
                // slot.
                if (i == size - 1) {
                    list.remove(i);
                } else if (list.get(i + 1) instanceof AdEntity) {
                    list.remove(i);
                    i--;
                    size--;
                }
            }
        }
        if (size > 0) {
            empty = false;
        } else {
            empty = true;
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UpdateHistory event) {
        DebugLog.debug(tag, "onEventMainThread UpdateHistory," + event);
        // Stored before any check so that, if the fragment or adapter is not ready, updateList can
        // apply it after the next load; it is cleared only after a successful apply.
        pendingHistoryEvent = event;
        if (!isAdded()) {
            return;
        }

        OilBoxAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        List<ListItem> list = adapter.getItems();
        if (list == null) {
            return;
        }
        updateHistory(event, list);
        adapter.notifyDataSetChanged();
        pendingHistoryEvent = null;
    }

    /**
     * Sets progress text on the first HistoryItem whose description equals the event id, built by
     * MovieResourceManager.formatDuration from the item's sequence and the event's episode and
     * history. Only ids classified as movies are handled, and the caller must notify the adapter.
     */
    private void updateHistory(UpdateHistory event, List<ListItem> items) {
        DebugLog.debug(tag, "updateHistory," + event);
        String targetId = event.getId();
        ChannelType type = ChannelType.getType(targetId);
        if (type == null) {
            return;
        }
        if (type.getType() != ChannelType.MOVIE.getType()) {
            return;
        }
        for (ListItem item : items) {
            if (!(item instanceof HistoryItem)) {
                continue;
            }
            HistoryItem historyItem = (HistoryItem) item;
            String id = historyItem.getDescription();
            if (targetId.equals(id)) {
                int seq = historyItem.getSequence();
                String extra = MovieResourceManager.formatDuration(getActivity(), seq, event.getEpisode(), event.getHistory());
                DebugLog.debug(tag, "updateHistory,historyStr=" + extra);
                historyItem.setExtra(extra);
                break;
            }
        }
    }

    /**
     * Copies the event's like status onto the item whose description matches its id; ids
     * ChannelType cannot classify are ignored.
     */
    public void onEventMainThread(LikeStatusEvent event) {
        DebugLog.debug(tag, "onEventMainThread UpdateLike," + event.getId() + "," + event.getStatus());
        if (!isAdded()) {
            return;
        }
        String targetId = event.getId();
        ChannelType type = ChannelType.getType(targetId);
        if (type == null) {
            return;
        }
        OilBoxAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        List<ListItem> list = adapter.getItems();
        if (list == null) {
            return;
        }
        // only the first matching item is updated; nothing is refreshed when none matches
        for (ListItem item : list) {
            String id = item.getDescription();
            if (targetId.equals(id)) {

                item.setStatus(event.getStatus());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * In selection mode a tap only toggles the item and syncs the select-all label; otherwise the
     * ChannelType derived from the item's description picks the screen to open, and an unknown
     * type does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OilBoxAdapter adapter = getAdapter();
        if (selectionMode) {
            adapter.toggleItem(position);
            // A result of 0 sets the label updateSelectAllText uses for false, 1 the one it uses
            // for true; any other value leaves the label unchanged.
            int all = adapter.isAllSelected();
            if (all == 0) {
                selectAllButton.setText("全部选择");
            } else if (all == 1) {
                selectAllButton.setText("取消全选");
            }
            return;
        }
        ListItem item = (ListItem) adapter.getItem(position);
        ChannelType type = ChannelType.getType(item.getDescription());
        if (type == null) {
            return;
        }
        String pageNameEvent = getPageName();
        if (type.getType() == ChannelType.IMAGETEXT.getType()) {
            if (!((ImageTextItem) item).isHidden()) {
                ImageTextDetailActivity.start(getActivity(), item.getDescription());
            } else {
                //跳转到下载使用教程
                UseHelpActivity.start(getActivity(), item.getDescription(), item.getArea());
            }
        } else if (type.getType() == ChannelType.IMAGEALBUM.getType()) {
            ImageAlbumDetailActivity.startDetailWithJson(getActivity(), item.getDescription(), false, null);
        } else if (type.getType() == ChannelType.SHORT.getType()) {
            // Short videos and movies both report a play event to both analytics agents with the
            // same parameter map before starting local playback.
            MobclickAgent.onEventValue(getActivity(), "play", AppUtils.buildParamMap(pageNameEvent, "Local", item.getDescription(), item.getArea()), 1);
            TCAgent.onEvent(getActivity(), "play", "播放", AppUtils.buildParamMap(pageNameEvent, "Local", item.getDescription(), item.getArea()));
            SVideoPlayActivity.startLocalPlay(getActivity(), item.getDescription(), pageNameEvent);
        } else if (type.getType() == ChannelType.MOVIE.getType()) {
            MobclickAgent.onEventValue(getActivity(), "play", AppUtils.buildParamMap(pageNameEvent, "Local", item.getDescription(), item.getArea()), 1);
            TCAgent.onEvent(getActivity(), "play", "播放", AppUtils.buildParamMap(pageNameEvent, "Local", item.getDescription(), item.getArea()));
            MoviePlayActivity.startLocalPlay(getActivity(), item.getDescription(), pageNameEvent);
        } else if (type.getType() == ChannelType.APP.getType()) {
            AppDetailActivity.startDetail(getActivity(), item.getDescription());
        } else if (type.getType() == ChannelType.AD.getType()) {
            AdBiz.getInstance(getActivity()).openAdDetail(getActivity(), item);
        } else if (type.getType() == ChannelType.VWEEKLY.getType()) {
            WeeklyActivity.start(getActivity(), item.getDescription(), item.getArea(), item.isCompleted()?1:0);
        } else if (type.getType() == ChannelType.VDAILY.getType()) {
            DailyActivity.start(getActivity(), item.getDescription(), item.getArea(), item.isCompleted()?1:0);
        }
        // Sent for every item whose type resolved, including types that matched no branch above.
        LogBiz.getInstance(getActivity()).sendClickLog(item.getDescription(), pageNameEvent, "card");
    }

    /**
     * Outside selection mode a long press tells the host, enters the mode and consumes the press;
     * inside it returns false, leaving the press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!selectionMode) {
            host.onSelectionChanged(true);
            enterSelectionMode();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new LoadTask is created on every start, so the list reloads each time the fragment
        // starts again.
        new LoadTask(this).execute();
    }

    private String getPageName() {
        // this is always a DownloadFragment, so the result is always "index".
        return this instanceof DownloadFragment ? "index" : "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.content_view);
        listView.setMode(4);
        emptyView = (RelativeLayout) view.findViewById(R.id.emptyview);
        selectionBar = view.findViewById(R.id.select_bar);
        deleteButton = (Button) view.findViewById(R.id.btn_del);
        selectAllButton = (Button) view.findViewById(R.id.btn_select_all);
        // The handler must exist before EventBus registration below, because the new-entry event
        // posts straight to it.
        uiHandler = new DownloadHandler(this);

        deleteButton.setOnClickListener(new DeleteClickListener(this));
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        EventBus.getDefault().register(this);
    }

    /**
     * true gives the label onItemClick sets when isAllSelected returns 1, false the one it sets
     * for 0.
     */
    public void updateSelectAllText(boolean selected) {
        if (selected) {
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全部选择");
        }
    }

    /**
     * Copies the incoming list so later additions or removals in the caller's list do not reach
     * the adapter. The first call builds the adapter and wires the empty view and click handlers,
     * while later calls just swap items. Null input or a detached fragment leaves the list
     * unchanged.
     */
    public void updateList(List<ListItem> lists) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (lists == null) {
            return;
        }
        List<ListItem> items = new ArrayList<ListItem>();
        items.addAll(lists);
        if (lists.size() > 0) {
            empty = false;
        } else {
            empty = true;
        }
        OilBoxAdapter adapter = getAdapter();
        if (adapter == null) {
            adapter = new OilBoxAdapter(activity, items, new AdapterDispatcher(getActivity(), this, "index"), new HomeDataManager(activity), this, "index", this);
            ListView refreshableView = (ListView) listView.getRefreshableView();
            refreshableView.setEmptyView(emptyView);
            refreshableView.setAdapter(adapter);
            refreshableView.setOnItemClickListener(this);
            refreshableView.setOnItemLongClickListener(this);
        } else {
            adapter.setItems(items);
        }
        adapter.notifyDataSetChanged();
        // A pending event is applied only if created no later than updateTime: with updateTime
        // 120, an event from 100 is applied and cleared, while one from 130 stays pending.
        if (pendingHistoryEvent != null) {
            if (pendingHistoryEvent.getCreateTime() <= updateTime) {
                updateHistory(pendingHistoryEvent, items);
                pendingHistoryEvent = null;
            }
        }
    }

    public boolean isEmpty() {
        return empty;
    }
    private boolean selectionMode;

    @Override
    public boolean isChecked() {
        return selectionMode;
    }

    /**
     * Returns null before the view exists or before updateList sets an adapter. ListView wraps its
     * adapter in a HeaderViewListAdapter when headers or footers are present, so it is unwrapped
     * before the cast.
     */
    public OilBoxAdapter getAdapter() {
        if (listView == null) {
            return null;
        }
        ListView refreshableView = (ListView) listView.getRefreshableView();
        ListAdapter shownAdapter = refreshableView.getAdapter();
        if (shownAdapter == null) {
            return null;
        }
        ListAdapter listAdapter;
        if (shownAdapter instanceof HeaderViewListAdapter) {
            listAdapter = ((HeaderViewListAdapter) shownAdapter).getWrappedAdapter();
        } else {
            listAdapter = shownAdapter;
        }
        return (OilBoxAdapter) listAdapter;
    }

    /**
     * Ads are removed from both the shown items and selectionState's items before the selection
     * bar appears and the adapter refreshes, so only non-ad rows remain while selecting.
     */
    public void enterSelectionMode() {
        HomeDataManager manager = new HomeDataManager(getActivity());
        OilBoxAdapter adapter = getAdapter();
        manager.removeAds(adapter.getItems());
        manager.removeAds(selectionState.items);
        selectionMode = true;
        selectionBar.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * The flag is cleared even when detached; view resets run only with an attached activity,
     * which the cast requires to be a DownloadActivity. Ads removed on entry are not put back
     * here.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        DownloadActivity activity = (DownloadActivity) getActivity();
        if (activity != null) {
            activity.initViews();
            if (selectionBar != null) {
                selectionBar.setVisibility(View.GONE);
            }
            OilBoxAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.resetSelection();
            }
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }
}
