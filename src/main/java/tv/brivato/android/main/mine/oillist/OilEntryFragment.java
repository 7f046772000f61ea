/*
 * Shows the entries held by OilManager and keeps that list in step with the manager's callbacks.
 * Each entry lives in two collections that must stay aligned: entriesByKey maps an id to its
 * entry, and sortedKeys holds the display order. Both are handed to OilEntryAdapter when it is
 * built. Manager callbacks become numbered handler messages or posted runnables, and
 * OilEntryHandler turns the messages into addEntry, pauseEntry or removeEntry calls. Edit mode
 * switches the two bottom buttons between start/pause-all and select-all/delete.
 */
package tv.brivato.android.main.mine.oillist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.oil.OilEntryListener;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.oil.OilStateListener2;
import tv.brivato.android.components.oil.OilStatusListener;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.TotalProgress;
import tv.brivato.android.main.mine.activity.DownloadActivity;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

/**
 * The host activity must implement OnEditModeListener and be a DownloadActivity. The fragment
 * registers itself with OilManager for progress, entry and status callbacks.
 */
public class OilEntryFragment extends Fragment implements AdapterView.OnItemLongClickListener, OilEntryListener, OilStateListener2, OilStatusListener {
    final String tag = OilEntryFragment.class.getSimpleName();

    private final Lock lock = new ReentrantLock();
    List<String> sortedKeys;
    LinkedHashMap<String, OilEntry> entriesByKey;
    OilEntryAdapter adapter;
    private ListView listView;
    private View rootView;
    OilEntryHandler handler;
    /**
     * True while rows are in edit mode; EditModeChecker and OilButtonClickListener read it live.
     */
    boolean editMode;
    OilManager oilManager;
    RelativeLayout promptLayout;
    private Button selectAllButton;
    private Button actionButton;
    private OilEntryComparator comparator;
    TextView selectAllText;
    private LinearLayout bottomLayout;
    TextView totalText;
    /**
     * While set, startDownload and pauseAll only show a toast instead of acting.
     */
    boolean busy;
    private OnEditModeListener listener;
    private HeadView headView;
    /**
     * Starts true and is updated by loadEntries, addEntry and removeEntry.
     */
    private boolean empty = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.debug(tag, "onAttach");
        try {
            // The cast fails at attach time if the host does not implement OnEditModeListener,
            // which onItemLongClick depends on.
            this.listener = (OnEditModeListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement" + "OnArticleSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(tag, "onCreate");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.debug(tag, "onDetach");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.debug(this.tag, "onCreateView in");
        // The handler is created before loadEntries registers the manager listeners, because those
        // listeners post to it.
        this.handler = new OilEntryHandler(this);
        this.rootView = inflater.inflate(R.layout.fragment_mine_download, container, false);
        this.listView = (ListView) this.rootView.findViewById(R.id.mine_downloading);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAlwaysDrawnWithCacheEnabled(false);
        this.listView.setOnItemLongClickListener(this);
        View emptyView = this.rootView.findViewById(R.id.download_blank);
        // ListView shows the blank view whenever the adapter has no rows.
        this.listView.setEmptyView(emptyView);
        EditModeChecker checker = new EditModeChecker(this);
        // These layouts must be found before loadEntries runs, because loadEntries sets their
        // visibility.
        this.promptLayout = (RelativeLayout) this.rootView.findViewById(R.id.prompt_layout);
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.oil_bottom);
        // The comparator must exist before loadEntries, because loadEntries calls sortEntries.
        this.comparator = new OilEntryComparator(this);
        // Fills sortedKeys and entriesByKey, which the adapter constructor on the next line needs.
        this.loadEntries();
        this.adapter = new OilEntryAdapter(this.getActivity(), this.sortedKeys, this.entriesByKey, checker, this);
        this.listView.setAdapter(this.adapter);
        this.selectAllText = (TextView) this.rootView.findViewById(R.id.select_all_text);
        this.totalText = (TextView) this.rootView.findViewById(R.id.total_text);
        this.selectAllButton = (Button) this.rootView.findViewById(R.id.left_button);
        this.actionButton = (Button) this.rootView.findViewById(R.id.main_button);
        OilButtonClickListener buttonListener = new OilButtonClickListener(this);
        this.selectAllButton.setOnClickListener(buttonListener);
        this.actionButton.setOnClickListener(buttonListener);
        // These are the labels and background for normal, non-edit mode.
        this.actionButton.setText("全部取消");
        this.actionButton.setBackgroundResource(R.drawable.item_cancel_selector);
        this.selectAllButton.setText("全部开始");
        // This cast ties the fragment to DownloadActivity as its host.
        this.headView = ((DownloadActivity) this.getActivity()).headView;
        DebugLog.debug(this.tag, "onCreateView out");
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.debug(this.tag, "onActivityCreated");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug(this.tag, "onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.debug(this.tag, "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug(this.tag, "onDestroy");
        // Unregisters all three manager listeners and clears every queued handler message and
        // runnable, so nothing queued reaches the fragment after it is destroyed.
        this.oilManager.removeProgressListener(this);
        this.oilManager.removeEntryListener(this);
        this.oilManager.removeStatusListener(this);
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug(this.tag, "onDestroyView");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A long press only enters edit mode. The activity is notified first, and long presses
        // while already in edit mode do nothing.
        if (!this.editMode) {
            this.listener.onEditModeChanged(true);
            this.enterEditMode();
        }

        // Returning true marks the long click as consumed.
        return true;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    /**
     * Handles both finished (code 2) and removed (code 5) messages. An unknown id is ignored. A
     * known id is dropped from both the map and the key list so the two stay aligned. When the
     * last entry goes, the bottom bar is hidden (8 is View.GONE) and empty is set.
     */
    final void removeEntry(OilEntry entry) {
        if (!this.entriesByKey.isEmpty()) {
            String key = entry.getId();
            OilEntry removedEntry = this.entriesByKey.get(key);
            if (removedEntry != null) {
                this.entriesByKey.remove(key);
                this.sortedKeys.remove(key);
                this.refreshList();
            }

            if (this.entriesByKey.isEmpty()) {
                this.bottomLayout.setVisibility(8);
                this.empty = true;
            }
        }

    }

    /**
     * Handles paused messages (code 3); a null entry is ignored. A new id is appended and the keys
     * are re-sorted. For a known id, the fields are copied onto the existing object, the speed is
     * cleared and the waiting status is reset to 0. Unlike addEntry, this does not show the bottom
     * bar or clear empty.
     */
    final void pauseEntry(OilEntry entry) {
        if (entry != null) {
            String id = entry.getId();
            OilEntry oldEntry = this.entriesByKey.get(id);
            if (oldEntry == null) {
                this.sortedKeys.add(id);
                this.entriesByKey.put(id, entry);
                this.sortEntries();
            } else {
                oldEntry.setPercent(entry.getPercent());
                oldEntry.setDownloadSize(entry.getDownloadSize());
                oldEntry.setSpeed("");
                oldEntry.setStatus(entry.getStatus());
                oldEntry.setErrorCode(entry.getErrorCode());
                oldEntry.setWaitingStatus(0);
            }

            this.refreshList();
        }

    }

    /**
     * Handles changed messages (code 4) and merges them like pauseEntry. It also shows the bottom
     * bar and clears empty, but only when the id is new.
     */
    final void addEntry(OilEntry entry) {
        if (entry != null) {
            String id = entry.getId();
            OilEntry oldEntry = this.entriesByKey.get(id);
            if (oldEntry == null) {
                this.sortedKeys.add(id);
                this.entriesByKey.put(id, entry);
                this.sortEntries();
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.empty = false;
            } else {
                oldEntry.setPercent(entry.getPercent());
                oldEntry.setDownloadSize(entry.getDownloadSize());
                oldEntry.setSpeed("");
                oldEntry.setStatus(entry.getStatus());
                oldEntry.setErrorCode(entry.getErrorCode());
                oldEntry.setWaitingStatus(0);
            }

            this.refreshList();
        }

    }

    /**
     * Runs once from onCreateView. It copies the manager's entries into fresh collections between
     * markBusy and markIdle, sorts them, and only then registers the three listeners.
     */
    private void loadEntries() {
        this.oilManager = OilManager.getInstance(this.getActivity());
        this.oilManager.markBusy();
        this.sortedKeys = new ArrayList<String>();
        this.entriesByKey = new LinkedHashMap<String, OilEntry>();
        // A null result leaves both collections empty, so the bottom bar stays hidden and empty
        // stays true.
        LinkedHashMap<String, OilEntry> entries = this.oilManager.loadOilEntries(this.getActivity());
        if (entries != null) {
            for (OilEntry entry : entries.values()) {
                String key = entry.getId();
                this.sortedKeys.add(key);
                this.entriesByKey.put(key, entry);
            }
        }

        if (this.entriesByKey.size() > 0) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.empty = false;
        }

        this.sortEntries();
        this.oilManager.addProgressListener(this);
        this.oilManager.addEntryListener(this);
        this.oilManager.addStatusListener(this);
        if (this.oilManager.isHotspotEnabled()) {
            // 0 is View.VISIBLE; the prompt is shown only when the hotspot check is true.
            this.promptLayout.setVisibility(0);
        }

        this.oilManager.markIdle();
    }

    final void refreshList() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs CollectStopItemsRunnable on the shared background executor instead of the calling
     * thread.
     */
    final void startPendingTask() {
        ThreadPools.getBackgroundExecutor().execute(new CollectStopItemsRunnable(this));
    }

    /**
     * Each call starts a new plain thread.
     */
    private void startUpdateThread() {
        (new Thread(new BusyFlagRunnable(this))).start();
    }

    /**
     * Asks the manager to delete the checked ids, then marks each local entry with waiting status
     * 3 and redraws. Entries are not removed from the collections here. Every checked id must be
     * present in entriesByKey.
     */
    final void deleteChecked() {
        List<String> checkin = this.adapter.getCheckedItems();
        OilManager.getInstance(this.getActivity()).deleteOilItems(checkin);
        Iterator iterator = checkin.iterator();

        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            OilEntry entry = this.entriesByKey.get(id);
            entry.setWaitingStatus(3);
        }

        this.refreshList();
    }

    /**
     * Lists shorter than two are skipped. The comparator looks entries up by key, so it gets the
     * current map before each sort.
     */
    final void sortEntries() {
        if (this.sortedKeys != null && this.sortedKeys.size() > 1) {
            this.comparator.setEntries(this.entriesByKey);
            Collections.sort(this.sortedKeys, this.comparator);
        }

    }

    /**
     * Progress callbacks post runnables and entry callbacks send numbered messages, so all of this
     * work runs on the handler's thread in the order it was queued.
     */
    @Override
    public void onEntriesProgress(List<OilEntry> entries) {
        this.handler.post(new EntryListUpdater(this, entries));
    }

    /**
     * Code 4 makes OilEntryHandler call addEntry.
     */
    @Override
    public void onEntryChanged(OilEntry entry) {
        Message msg = new Message();
        msg.obj = entry;
        msg.what = 4;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onEntryFailed(OilEntry oilEntry, int networkType) {
        // The network type is passed to NetworkToastRunnable, which runs on the handler's thread.
        this.handler.post(new NetworkToastRunnable(this, networkType));
    }

    @Override
    public void onTotalProgress(TotalProgress progress) {
        this.handler.post(new TotalProgressUpdater(this, progress));
    }

    /**
     * Code 5 makes OilEntryHandler call removeEntry.
     */
    @Override
    public void onEntryRemoved(OilEntry entry) {
        DebugLog.debug(this.tag, entry.getId() + " stop");
        Message msg = new Message();
        msg.obj = entry;
        msg.what = 5;
        this.handler.sendMessage(msg);
    }

    /**
     * The checkAll flag chooses between the two select-all button labels.
     */
    public void updateSelectAllText(boolean checkAll) {
        if (checkAll) {
            this.selectAllButton.setText("取消全选");
        } else {
            this.selectAllButton.setText("全部选择");
        }

    }

    @Override
    public void onOilStarted() {
        DebugLog.debug(this.tag, "oilStarted");
        this.handler.post(new ShowLoadingRunnable(this));
    }

    @Override
    public void onOilStopped() {
        DebugLog.debug(this.tag, "oilStopped");
        this.handler.post(new HideLoadingRunnable(this));
    }

    @Override
    public void onEntryPaused(OilEntry entry) {
        DebugLog.debug(this.tag, entry.getTitle() + " pause");
        Message msg = new Message();
        msg.obj = entry;
        // Code 3 makes OilEntryHandler call pauseEntry.
        msg.what = 3;
        this.handler.sendMessage(msg);
    }

    /**
     * Code 2 also routes to removeEntry, so finished entries leave this list.
     */
    @Override
    public void onEntryFinished(OilEntry entry) {
        DebugLog.debug(this.tag, entry.getTitle() + " success");
        Message msg = new Message();
        msg.obj = entry;
        msg.what = 2;
        this.handler.sendMessage(msg);
    }

    /**
     * Does nothing on an empty list; otherwise the manager receives the whole map and the list is
     * redrawn.
     */
    public void updateEntriesByNetwork() {
        if (!this.entriesByKey.isEmpty()) {
            this.oilManager.updateEntriesByNetwork(this.entriesByKey);
            this.refreshList();
        }

    }

    public void onNetworkChanged() {
        this.updateEntriesByNetwork();
    }

    /**
     * A missing or empty list is ignored. On a mobile connection the start waits for confirmation
     * through FragmentRefreshCallback. On any other connection type startPendingTask runs at once.
     */
    public void startDownload() {
        if (this.entriesByKey != null && !this.entriesByKey.isEmpty()) {
            if (this.busy) {
                ToastUtil.show(this.getActivity(), this.getActivity().getString(R.string.download_too_fast));
            } else {
                this.startUpdateThread();
                if (NetworkUtils.getCurrentType() == NetworkType.MOBILE) {
                    DialogHelper.showPopupConfirm(this.getActivity(), R.string.string_tip, R.string.cancel, R.string.continue_, new FragmentRefreshCallback(this));
                } else {
                    this.startPendingTask();
                }
            }
        }

    }

    /**
     * Walks sortedKeys in display order and collects the ids whose status is 1 or 2, marking each
     * with waiting status 2. It then cancels them all in one call and redraws. Example: statuses
     * 1, 3, 2 select the first and third ids.
     */
    public void pauseAll() {
        if (this.entriesByKey != null && !this.entriesByKey.isEmpty()) {
            if (this.busy) {
                ToastUtil.show(this.getActivity(), this.getActivity().getString(R.string.download_too_fast));
            } else {
                this.startUpdateThread();
                List<String> checkin = new ArrayList<String>();
                Iterator iterator = this.sortedKeys.iterator();

                // The inner do-while skips entries with other statuses, and the method returns
                // once the iterator is exhausted.
                while (true) {
                    OilEntry entry;
                    do {
                        if (!iterator.hasNext()) {
                            this.oilManager.cancelOilItems(checkin);
                            this.refreshList();
                            return;
                        }

                        String id = (String) iterator.next();
                        entry = this.entriesByKey.get(id);
                    } while (entry.getStatus() != 1 && entry.getStatus() != 2);

                    checkin.add(entry.getId());
                    entry.setWaitingStatus(2);
                }
            }
        }

    }

    /**
     * Clears earlier checks so each edit session starts with nothing selected, then switches the
     * button labels and the action button background to delete.
     */
    public void enterEditMode() {
        this.editMode = true;
        this.adapter.uncheckAll();
        this.refreshList();
        this.selectAllButton.setText("全部选择");
        this.actionButton.setText("删除");
        this.actionButton.setBackgroundResource(R.drawable.item_delete_selector);
    }

    /**
     * Asks the DownloadActivity host to re-initialise its views, then restores the normal-mode
     * labels and background.
     */
    public void exitEditMode() {
        this.editMode = false;
        ((DownloadActivity) this.getActivity()).initViews();
        this.refreshList();
        this.selectAllButton.setText("全部开始");
        this.actionButton.setText("全部暂停");
        this.actionButton.setBackgroundResource(R.drawable.item_cancel_selector);
    }

    public boolean isEditMode() {
        return this.editMode;
    }

}
