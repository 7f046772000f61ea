/*
 * Fragment listing local files, with a header that holds storage controls. onCreateView inflates
 * the layout, finds the list and calls initViews. initViews adds the header and footer, sets the
 * click, long-click and header button listeners, attaches an adapter, shows or hides the
 * storage-card button, and registers for EventBus volume events. Every onResume starts a
 * background load through the thread pool, and mount or removal events update the storage-card
 * button. The fragment unregisters from EventBus in onDestroy.
 */
package tv.brivato.android.main.localFiles;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.main.localFiles.adapter.LocalFileListAdapter;
import tv.brivato.android.modules.events.storage.VolumeMountedEvent;
import tv.brivato.android.modules.events.storage.VolumeRemovedEvent;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageVolume;

import tv.brivato.android.utils.ThreadPools;
public class LocalFileFragment extends Fragment {

    // components
    private LocalFileListView listView;
    private TextView storageButton;
    TextView storageInfoView;

    // data
    List<LocalFile> files;
    LocalFileFragmentHandler fileLoader;
    LocalFileService localFileBiz;
    LocalFileListAdapter adapter;
    int pendingCount;
    // click listener
    private FragmentTypeClickListener clickListener = new FragmentTypeClickListener(
            this);

    private void initViews() {
        // initViews runs on every onCreateView, so each new view gets a fresh handler, service and
        // adapter.
        fileLoader = new LocalFileFragmentHandler(this);
        localFileBiz = new LocalFileService(getActivity());
        // add header view to list
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_local_file_header, null);
        // add footer view
        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_local_file_footer, null);
        TextView checkButton = (TextView) headerView
                .findViewById(R.id.btn_check);
        storageButton = (TextView) headerView
                .findViewById(R.id.btn_storage_cards);
        storageInfoView = (TextView) headerView
                .findViewById(R.id.tv_storage_info);
        // One listener instance serves both header buttons.
        checkButton.setOnClickListener(clickListener);
        storageButton.setOnClickListener(clickListener);
        // isSelectable false keeps the header and footer from taking item clicks. Both are added
        // before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        listView.setOnItemClickListener(new FragmentItemClickListener(this));
        adapter = new LocalFileListAdapter(1, getActivity());
        listView.setAdapter(adapter);
        // add long click event
        listView.setOnItemLongClickListener(new FragmentItemLongClickListener(
                this));
        updateStorageState();
        // The fragment registers in initViews, which runs on every onCreateView, but unregisters
        // only in onDestroy; registerEventBus skips the call when the fragment is already
        // registered.
        registerEventBus();
    }

    private void updateStorageState() {
        // The storage-card button shows only while findVolume(READ, false) finds a volume, and
        // this check reruns on each mount or removal event.
        StorageVolume obtainVolume = StorageManager.getInstance().findVolume(
                VolumeOpt.READ, false);
        DebugLog.debug("LocalFileFragment", "initLocalFileView,"
                + obtainVolume);
        if (obtainVolume != null) {
            storageButton.setVisibility(View.VISIBLE);
        } else {
            storageButton.setVisibility(View.GONE);
        }
    }

    private void registerEventBus() {
        // greenrobot EventBus throws if a subscriber registers twice, so this check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void loadFiles(){
        ThreadPools.getFixedThreadPool()
                .execute(new FragmentLoadRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params on its XML root are dropped.
        View view = inflater.inflate(R.layout.frgmt_local_file, null);
        listView = (LocalFileListView) view.findViewById(R.id.lv_local_files);
        DebugLog.verbose("LocalFileFragment", "onCreateView");
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        DebugLog.verbose("LocalFileFragment", "onDestroy");
        // Pairs with registerEventBus; after this call the fragment receives no more volume
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds these handlers by the onEvent name and the event's type, one handler per
     * event class.
     */
    public void onEvent(VolumeMountedEvent event) {
        DebugLog.verbose("LocalFileFragment", "onEvent,VolumeMountedEvent");
        updateStorageState();
    }

    public void onEvent(VolumeRemovedEvent event) {
        DebugLog.verbose("LocalFileFragment", "onEvent,VolumeRemovedEvent");
        updateStorageState();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LocalFileFragment");
        TCAgent.onPageEnd(getActivity(),"LocalFileFragment");
    }

    @Override
    public void onResume() {
        DebugLog.verbose("LocalFileFragment", "onResume");
        // The list reloads on every resume, including the first one after the view is created, so
        // files added elsewhere show up when the user returns.
        loadFiles();
        super.onResume();
        MobclickAgent.onPageStart("LocalFileFragment");
        TCAgent.onPageStart(getActivity(), "LocalFileFragment");
    }

}
