/*
 * Base list screen that owns an OilBoxAdapter and drives its edit mode: a long press enters the
 * mode, hides the activity's top, side and bottom bars, shows the delete bar and swaps the header,
 * and back or cancel leaves it. The fragment is the adapter's Checkable, so isChecked reports
 * editMode and rows redraw their select views after each change. onViewCreated looks up the views,
 * subscribes to the event bus and registers as a back interceptor; onDestroyView and onDestroy
 * undo these. Bus events keep the list in step with deletions, like status and counts from other
 * screens, matching items by their description as a channel id. Taps outside edit mode open the
 * detail or player screen chosen by the channel type.
 */
package tv.brivato.android.main.oilbox;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.components.pull2refresh.OnPullRefreshListener;
import tv.brivato.android.components.pull2refresh.OnUpDownListener;
import tv.brivato.android.components.pull2refresh.PullToRefreshListView;
import tv.brivato.android.entities.vod.item.AdEntity;
import tv.brivato.android.entities.vod.item.ImageTextItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.main.BackInterceptor;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.detailpage.activity.ImageTextDetailActivity;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.main.mine.MineFavoriteFragment;
import tv.brivato.android.main.mine.activity.UseHelpActivity;
import tv.brivato.android.main.oilbox.app.AppFragment;
import tv.brivato.android.main.oilbox.app.AppGameFragment;
import tv.brivato.android.main.oilbox.daily.DailyActivity;
import tv.brivato.android.main.oilbox.home.HomeFragment;
import tv.brivato.android.main.oilbox.imagealbum.ImageAlbumFragment;
import tv.brivato.android.main.oilbox.movie.MovieFragment;
import tv.brivato.android.main.oilbox.svideo.SVideoFragment;
import tv.brivato.android.main.oilbox.weekly.WeeklyActivity;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.modules.event.data.LikeStatusEvent;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;
import tv.brivato.android.modules.event.data.StringValueHolder;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.AppUtils;

public abstract class OilBoxFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnPullRefreshListener, OnUpDownListener,
        BackInterceptor, Checkable {

    /**
     * Delete and select-all bar inside this fragment's layout; enterEditMode needs it set by
     * onViewCreated first.
     */
    protected View editBar;
    protected Button deleteButton;
    private Button selectAllButton;
    public PullToRefreshListView listView;
    public RelativeLayout emptyLayout;

    /**
     * Emptied in onDestroy.
     */
    public PageState pendingItems = new PageState();

    /**
     * Looked up in the host activity, not in this layout, so they may be null; the bar methods
     * test only topBar and expect the other two to be present whenever it is.
     */
    private View topBar, sideBar, bottomBar;
    /**
     * Read by the adapter through isChecked on each bind.
     */
    protected boolean editMode;

    /**
     * The first matching check wins, so an instance of more than one listed type gets the earliest
     * path; unlisted types get an empty string.
     */
    public String getStatPath() {
        if (this instanceof AppGameFragment) {
            return "index/game";
        } else if (this instanceof AppFragment) {
            return "index/app";
        } else if (this instanceof MovieFragment) {
            return "index/movie";
        } else if (this instanceof HomeFragment) {
            return "index";
        } else if (this instanceof MineFavoriteFragment) {
            return "mine/collection";
        } else if (this instanceof SVideoFragment) {
            return "index/video";
        } else if (this instanceof ImageAlbumFragment) {
            return "index/image";
        } else
            return "";
    }

    protected abstract String getLogTag();
    
    /**
     * Sets the label used when every item is selected, or the one used otherwise.
     */
    public void updateSelectAllText(boolean allSelected) {
        if (allSelected) {
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全部选择");
        }
    }

    @Override
    public void onPullDownRefresh() {
        
    }

    @Override
    public boolean isChecked() {
        return editMode;
    }

    /**
     * Scroll callbacks are ignored in edit mode so the bars stay hidden until exitEditMode
     * restores them.
     */
    @Override
    public void showBars() {
        if (topBar != null && !editMode) {
            topBar.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBars() {
        if (topBar != null && !editMode) {
            topBar.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Consumes back only while visible and editing, turning the press into leaving edit mode.
        if (isVisible() && editMode) {
            exitEditMode();
            return true;
        }
        return false;
    }

    @Override
    public void onPullUpRefresh() {

    }

    /**
     * Casts the host to MainActivity, so it must be called while attached to one.
     */
    protected void setupEditHeader() {
        MainActivity act = (MainActivity) getActivity();
        HeadView headView = act.getHeadView();
        headView.setTitle("删除内容");
        headView.setRightTwoBtnGone();
        headView.setRightThreeBtnGone();
        headView.setLeftBtnGone();
        headView.setRightText("取消", new CancelClickListener(this, headView));
    }

    /**
     * Refreshing the adapter makes every visible row rebind and show its select view now that
     * isChecked returns true.
     */
    public void enterEditMode() {
        editMode = true;
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        editBar.setVisibility(View.VISIBLE);
        setupEditHeader();
        OilBoxAdapter adp = getOilBoxAdapter();
        if (adp != null) {
            adp.refresh();
        }
    }

    /**
     * Counts every item in the adapter's list, not only those marked.
     */
    public int getSelectedCount() {
        OilBoxAdapter adp = getOilBoxAdapter();
        if (adp == null) {
            return 0;
        }
        else {
            List<ListItem> items = adp.getItems();
            return items == null ? 0 : items.size();
        }
    }

    public void exitEditMode() {
        // Cleared before the activity check, so the flag resets even if the fragment has been
        // detached and the views are left alone.
        editMode = false;
        MainActivity act = (MainActivity) getActivity();
        if (act == null)
            return;

        setupNormalHeader();
        if (editBar != null) {
            editBar.setVisibility(View.GONE);
        }

        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        OilBoxAdapter adp = getOilBoxAdapter();
        if (adp != null) {
            // Clears the marks on non-ad items and redraws, so no row is still marked on the next
            // entry into edit mode.
            adp.resetSelection();
        }
    }

    /**
     * Needs a MainActivity host; onViewCreated calls it and onDestroy removes the registration.
     */
    public void registerFragment() {
        MainActivity act = (MainActivity) getActivity();
        act.addBackInterceptor(this);
    }

    public void unregisterFragment() {
        MainActivity act = (MainActivity) getActivity();
        act.removeBackInterceptor(this);
    }

    protected void setupNormalHeader() {
        MainActivity act = (MainActivity) getActivity();
        HeadView headView = act.getHeadView();
        String title = this.getResources().getString(R.string.header_mine);
        headView.setTitle(title);
        headView.setLeftBtnGone();
        headView.setRightTwoBtnGone();
        headView.setRightThreeBtnGone();
        headView.setRightTextGone();
        headView.setRightOneBtn(R.drawable.icon_edit_var4, new EditClickListener(this));
    }

    /**
     * Handles a deleted channel id: items whose description equals it are removed, then ad rows
     * are tidied.
     */
    public void onEventMainThread(StringValueHolder holder) {
        DebugLog.debug(getLogTag(), "onEventMainThread UpdateDelete,"+holder.getValue());
        if (!isAdded())
            return;

        ChannelType channelType = ChannelType.getType(holder.getValue());
        if (channelType == null)
            return;
        
        OilBoxAdapter adp = getOilBoxAdapter();
        if (adp == null)
            return;
        
        List<ListItem> items = adp.getItems();
        // Nothing to do for a missing or empty list; the loops below assume at least one item.
        if (items == null || items.isEmpty())
            return;

        int count = items.size();
        for (int i = 0; i < count; i++) {
            ListItem item = items.get(i);
            String channelID = item.getDescription();
            if (channelID == null)
                continue;
            // Index-based removal with i-- and count-- keeps the loop on the item that moved into
            // slot i.
            if (channelID.equals(holder.getValue())) {
                items.remove(i);
                count--;
                i--;
            }
        }

        count = items.size();
        for (int i = 0; i < count; i++) {
            ListItem item = items.get(i);
            // An ad at the end, or one directly followed by another ad, is removed. For example,
            // after deleting B from [A, ad1, B, ad2] the list is [A, ad1, ad2]; at i=1 ad1 is
            // followed by ad2 and is removed, giving [A, ad2], then ad2 is last and is removed,
            // leaving [A].
            if (item instanceof AdEntity) {
                // item is the last
                if (i == count - 1) {
                    // No count decrement is needed here since this is the last index and the loop
                    // ends next.
                    items.remove(i);
                }
                // the next item is an ad too
                else {
                    ListItem nextItem = items.get(i + 1);
                    if (nextItem instanceof AdEntity) {
                        items.remove(i);
                        i--;
                        count--;
                    }
                }

            }
        }
        adp.notifyDataSetChanged();
    }

    /**
     * Writes the new like status into episodes of the first item with that channel id, which
     * decides its star drawable on the next bind.
     */
    public void onEventMainThread(LikeStatusEvent event) {
        DebugLog.debug(getLogTag(), "onEventMainThread UpdateLike,"+event.getId()+","+event.getStatus());
        if (!isAdded())
            return;

        String channelID = event.getId();
        ChannelType channelType = ChannelType.getType(channelID);
        if (channelType == null)
            return;

        OilBoxAdapter adp = getOilBoxAdapter();
        if (adp == null)
            return;

        List<ListItem> cards = adp.getItems();
        if (cards == null)
            return;

        for (ListItem item : cards) {
            if (channelID.equals(item.getDescription())) {
                item.setEpisodes(event.getStatus());
                adp.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A count of -1 is ignored; otherwise it is written into the first matching item's completed
     * value.
     */
    public void onEventMainThread(UpdateNewOil event) {
        DebugLog.debug(getLogTag(), "onEventMainThread UpdateDetail,"+event.getId()+","+event.getNewOil());
        if (!isAdded())
            return;

        String channelID = event.getId();
        ChannelType channelType = ChannelType.getType(channelID);
        if (channelType == null)
            return;

        int count = event.getNewOil();
        if (channelID == null || count == -1) {
            return;
        }

        OilBoxAdapter adp = getOilBoxAdapter();
        if (adp == null)
            return;

        List<ListItem> cards = adp.getItems();
        if (cards == null)
            return;

        for (ListItem item : cards) {
            if (channelID.equals(item.getDescription())) {
                item.setCompleted(count);
                adp.notifyDataSetChanged();
                break;
            }
        }
    }

    public void scrollToTopAndRefresh() {
        DebugLog.debug(getLogTag(), "onEventMainThread TouchToUpdate");
        if (!isAdded())
            return;
        
        // smoothScrollToPositionFromTop exists only from API level 11, so older devices refresh
        // without scrolling.
        if (Build.VERSION.SDK_INT >= 11) {
            ((ListView) listView.getRefreshableView()).smoothScrollToPositionFromTop(0, 0);
        }
        listView.onRefreshComplete();
        // The refresh listener was set to this fragment in onViewCreated, so this runs the
        // subclass's pull-down handler directly without a pull gesture.
        listView.getOnRefreshListener().onPullDownRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.debug(getLogTag(), "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.debug(getLogTag(), "onAttach");
    }

    @Override
    public void onClick(View v) {
        // Delete with nothing marked only shows a toast; otherwise the confirm dialog's callback
        // gets the adapter and a snapshot of the marked items.
        if (v.getId() == R.id.delete) {
            OilBoxAdapter adp = getOilBoxAdapter();
            if (adp == null)
                return;

            List<ListItem> checkedItems = adp.getSelectedItems();
            if (checkedItems.isEmpty()) {
                String msg = getActivity().getResources().getString(R.string.oilbox_toast); 
                ToastUtil.showToast(getActivity(), msg);
            } else {
                DialogHelper.showPopupConfirm(getActivity(), R.string.cancel,
                        R.string.dialog_delete_yes, R.string.dialog_delete_message,
                        new FragmentBatchDeleteCallback(this, adp, checkedItems));
            }
        } else if (v.getId() == R.id.selectall) {
            OilBoxAdapter adp = getOilBoxAdapter();
            if (adp == null)
                return;
            // checkedItems is taken before any change, so both tests below see the same size and
            // at most one branch runs: selecting all when some are unmarked, or clearing all when
            // the marked count equals the row count.
            List<ListItem> checkedItems = adp.getSelectedItems();
            int count = adp.getCount();
            // set it all selected
            if (checkedItems.size() != count) {
                selectAllButton.setText("取消全选");
                adp.selectAll();
            }

            // set all not selected
            if (checkedItems.size() == count) {
                selectAllButton.setText("全部选择");
                adp.clearAllChecks();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(getLogTag(), "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.debug(getLogTag(), "onCreateView");
        // Inflated with a null root, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.listview_refreshable_with_btn, null);
        return view;
    }

    @Override
    public void onDestroy() {
        DebugLog.debug(getLogTag(), "onDestroy");
        // Empties the pending list, then drops the back interceptor added in onViewCreated.
        pendingItems.items.clear();
        unregisterFragment();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        DebugLog.debug(getLogTag(), "onDestroyView");
        // Matches the register call in onViewCreated, so bus events stop arriving once the views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        DebugLog.debug(getLogTag(), "onDetach");
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Expects an OilBoxAdapter to be set already; edit-mode taps toggle the mark and then pick
        // the select-all label from isAllSelected.
        OilBoxAdapter adp = getOilBoxAdapter();
        if (editMode) {
            adp.toggleItem(pos);
            int allSelected = adp.isAllSelected();
            if (allSelected == 0) {
                selectAllButton.setText("全部选择");
            } else if (allSelected == 1) {
                selectAllButton.setText("取消全选");
            }
        }

        else {
            ListItem item = (ListItem) adp.getItem(pos);
            // Items whose description maps to no ChannelType are ignored without a click log.
            ChannelType channelType = ChannelType.getType(item.getDescription());
            if (channelType == null)
                return;
            int type = channelType.getType();
            String tabPath = getStatPath();
            if (type == ChannelType.IMAGETEXT.getType()) {
                // Hidden image-text items open the help screen with their area value instead of
                // the detail screen.
                if(!((ImageTextItem)item).isHidden()){
                    ImageTextDetailActivity.start(getActivity(), item.getDescription());  
                }else {
                    UseHelpActivity.start(getActivity(), item.getDescription(), item.getArea());
                }
            } else if (type == ChannelType.IMAGEALBUM.getType()) {
                ImageAlbumDetailActivity.startDetailWithJson(getActivity(), item.getDescription(), false, null);
            } else if (type == ChannelType.SHORT.getType()) {
                // Short videos and movies send a play event to both analytics SDKs with the same
                // parameter map before starting local playback.
                MobclickAgent.onEventValue(getActivity(), "play", AppUtils.buildParamMap(tabPath,"Local",item.getDescription(),item.getArea()), 1);
                TCAgent.onEvent(getActivity(), "play", "播放", AppUtils.buildParamMap(tabPath, "Local", item.getDescription(), item.getArea()));
                SVideoPlayActivity.startLocalPlay(getActivity(), item.getDescription(), tabPath);
            } else if (type == ChannelType.MOVIE.getType()) {
                MobclickAgent.onEventValue(getActivity(), "play", AppUtils.buildParamMap(tabPath,"Local",item.getDescription(),item.getArea()), 1);
                TCAgent.onEvent(getActivity(), "play", "播放", AppUtils.buildParamMap(tabPath, "Local", item.getDescription(), item.getArea()));
                MoviePlayActivity.startLocalPlay(getActivity(), item.getDescription(),tabPath);
            } else if (type == ChannelType.APP.getType()) {
                AppDetailActivity.startDetail(getActivity(), item.getDescription());
            } else if (type == ChannelType.AD.getType()) {
                AdBiz.getInstance(getActivity()).openAdDetail(getActivity(), item);
            } else if (type == ChannelType.VWEEKLY.getType()) {
                // The completed flag is passed on as 1 or 0.
                WeeklyActivity.start(getActivity(), item.getDescription(), item.getArea(), item.isCompleted() == true? 1 : 0);
            } else if (type == ChannelType.VDAILY.getType()) {
                DailyActivity.start(getActivity(), item.getDescription(), item.getArea(), item.isCompleted() == true? 1 : 0);
            }
            
            // Sent for any recognised channel type, even one no branch above opens.
            LogBiz.getInstance(getActivity()).sendClickLog(item.getDescription(), tabPath,"card");
                
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press outside edit mode enters it and consumes the event; in edit mode it is not
        // consumed.
        if (!editMode) {
            enterEditMode();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug(getLogTag(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(getLogTag(), "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.debug(getLogTag(), "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.debug(getLogTag(), "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.debug(getLogTag(), "onViewCreated");
        // These bars come from the host activity's view tree and may be absent, which the null
        // checks elsewhere allow for.
        topBar = getActivity().findViewById(R.id.top_bar);
        sideBar = getActivity().findViewById(R.id.side_bar);
        bottomBar = getActivity().findViewById(R.id.bottom_bar);

        editBar = view.findViewById(R.id.edit_bar);
        deleteButton = (Button) view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        selectAllButton = (Button) view.findViewById(R.id.selectall);
        selectAllButton.setOnClickListener(this);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnUpDownListener(this);
        // Starts in the non-refreshing state; the listeners set above are this fragment.
        listView.setRefreshing(false);

        // Registers only after all views are found, since the event handlers read the adapter
        // through listView.
        EventBus.getDefault().register(this);
        registerFragment();
    }

    /**
     * Returns null until the list view and its adapter exist; ListView wraps the adapter in a
     * HeaderViewListAdapter when headers or footers are added, so that wrapper is unwrapped first.
     * Any other adapter type fails the cast.
     */
    public OilBoxAdapter getOilBoxAdapter() {
        if (listView == null)
            return null;

        ListAdapter adapter = ((ListView) listView
                .getRefreshableView()).getAdapter();
        if (adapter == null)
            return null;
        else {
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter header = (HeaderViewListAdapter) adapter;
                OilBoxAdapter poolAdapter = (OilBoxAdapter) header.getWrappedAdapter();
                return poolAdapter;
            } else {
                OilBoxAdapter poolAdapter = (OilBoxAdapter) adapter;
                return poolAdapter;
            }

        }
    }

}
