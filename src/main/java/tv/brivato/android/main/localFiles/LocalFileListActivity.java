/*
 * Browses folders on one storage volume, chosen by an intent extra, and shows the path as a
 * breadcrumb row. pathStack and the crumb views in pathContainer grow together in addPathCrumb and
 * shrink together in navigateUp. refreshList clears the adapter and reloads through a runnable on
 * the shared thread pool, on every resume as well as after each move. A file's selection is
 * recorded in selectedPaths, selectedPathMap and the static LocalFileService.selectedPaths, which
 * lasts until onDestroy clears it. commitSelection marks the chosen files as added and hands off
 * to a background runnable.
 */
package tv.brivato.android.main.localFiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.popup.PopupMenu;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.main.localFiles.adapter.LocalFileListAdapter;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageVolume;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import tv.brivato.android.utils.ThreadPools;
public class LocalFileListActivity extends Activity {

    // data
    LocalFileService localFileBiz;
    /**
     * The first entry is the start folder; navigateUp leaves the activity when only that entry
     * remains.
     */
    List<String> pathStack = new ArrayList<String>();
    /**
     * Filled in addPathCrumb, with the crumb's display name as the key and its path as the value.
     */
    HashMap<String, String> pathByName = new HashMap<String, String>();
    List<LocalFile> files = new ArrayList<LocalFile>();
    LocalFileListHandler searchHelper;
    LocalFileListAdapter adapter;
    protected PopupMenu moreMenu;
    private String rootPath;

    // activity components
    private LinearLayout emptyView;
    LinearLayout pathContainer;
    private ListView listView;
    private HeadView headView;
    private Button actionButton;

    // dynamic components
    EditText searchEdit;
    TextView searchResultView, cancelButton;
    /**
     * Only the first crumb is drawn without the dot divider.
     */
    private boolean isFirstCrumb = true;
    String currentPath, currentName;
    long timestamp;
    Context context;

    List<String> selectedPaths = new ArrayList<String>();
    /**
     * Holds the current selection as path mapped to itself; commitSelection passes it to the
     * adapter and then empties it.
     */
    public HashMap<String, String> selectedPathMap = new HashMap<String, String>();
    /**
     * Chooses both the header title and the page-view log key; it stays my_phone when no extra is
     * given.
     */
    private int titleResId = R.string.my_phone;
    private ListDeleteClickListener searchClickListener = new ListDeleteClickListener(
            this);
    private TextView.OnEditorActionListener editorListener = new SearchEditorActionListener(
            this);
    private View.OnFocusChangeListener focusListener = new SearchFocusListener(this);

    protected void setupStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(
                R.color.transparent_bg));
    }

    protected void readIntentExtras() {
        final Intent intent = getIntent();
        // The extra carries a string resource id; 0 means none was sent, and then currentPath and
        // rootPath stay null.
        int positionId = intent.getIntExtra("file_path_name", 0);
        if (positionId != 0) {
            // The internal-files id selects the volume from getAvailableVolume. Any other nonzero
            // id selects the one from findVolume and titles the screen as the storage card.
            if (positionId == R.string.local_internal_files_value) {
                StorageVolume volume = StorageManager.getInstance()
                        .getAvailableVolume(VolumeOpt.READ);
                if (volume != null) {
                    currentPath = volume.getRootPath();
                }
                currentName = getResources().getString(R.string.my_phone);
                titleResId = R.string.my_phone;
            } else {
                StorageVolume volume = StorageManager.getInstance()
                        .findVolume(VolumeOpt.READ, false);
                if (volume != null) {
                    currentPath = volume.getRootPath();
                }
                currentName = getResources()
                        .getString(R.string.storage_card_1);
                titleResId = R.string.storage_card_1;
            }
            // rootPath is this app's data folder on the chosen volume: for example
            // "/storage/emulated/0" gives "/storage/emulated/0/Android/data/tv.brivato.android".
            // searchFiles passes it to listDirectory.
            rootPath = currentPath + File.separator
                    + "Android/data/tv.brivato.android";
        }
    }

    protected void findViews() {
        context = this;
        // adapter the head view
        headView = (HeadView) this.findViewById(R.id.head_view);
        // setupHeadView reads titleResId, so readIntentExtras must run before findViews.
        setupHeadView();
        listView = (ListView) findViewById(R.id.lv_files);
        actionButton = (Button) findViewById(R.id.btn_action);
        pathContainer = (LinearLayout) findViewById(R.id.ll_path_container);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchResultView = (TextView) findViewById(R.id.tv_search_results);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
    }

    protected void setupList() {
        localFileBiz = new LocalFileService(LocalFileListActivity.this);
        searchHelper = new LocalFileListHandler(this);

        listView.setOnItemClickListener(new ListItemClickListener(this));

        listView.setEmptyView(emptyView);
        adapter = new LocalFileListAdapter(2, this);
        listView.setAdapter(adapter);

        actionButton.setOnClickListener(searchClickListener);
        searchEdit.setOnEditorActionListener(editorListener);
        searchEdit.setOnFocusChangeListener(focusListener);
        // set crumbs to path navigation
        addPathCrumb();
    }

    private void setupHeadView() {
        headView.setTitle(getResources().getString(titleResId));
        headView.setLeftBtn(R.drawable.icon_back,
                new ListBackClickListener(LocalFileListActivity.this));
        headView.setRightOneBtn(
                R.drawable.btn_title_more,
                new ListMoreMenuListener(LocalFileListActivity.this));
    }

    public void initSubHomeMoreMenu(View v) {
        // The menu is built once and reused; ids 1 and 2 identify the select-file and unselect-all
        // items.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(this, 4);
            moreMenu.addItem(getString(R.string.select_file), 1);
            moreMenu.addItem(getString(R.string.unselect_all), 2);
            moreMenu.setOnItemSelectListener(new ListPopupMenuListener(this));
        }
        moreMenu.show(v);
    }

    private void loadFileList() {
        // The cancel button is hidden at the start of every load.
        cancelButton.setVisibility(View.GONE);
        ThreadPools.getFixedThreadPool().execute(new ListLoadRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_list);
        // adjust status bar
        setupStatusBar();
        // Order matters: the extras set currentPath and titleResId, which findViews and setupList
        // read.
        readIntentExtras();
        findViews();
        setupList();
    }

    public List<LocalFile> searchFiles() {
        String key = searchEdit.getText().toString();
        // Lists currentPath filtered by the search box text, with rootPath passed along; the work
        // runs on whatever thread calls this method.
        return localFileBiz.listDirectory(currentPath, rootPath, key);
    }

    @Override
    protected void onDestroy() {
        // Because this selection map is static, it would otherwise keep this screen's picks after
        // the screen closes.
        LocalFileService.selectedPaths.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LocalFileListActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this,"LocalFileListActivity");
        // Ends the page-view log that onResume started under the same key.
        if (titleResId == R.string.my_phone) {
            LogBiz.getInstance(this).stopPvLog("index/local/phone");
        } else if (titleResId == R.string.storage_card_1) {
            LogBiz.getInstance(this).stopPvLog("index/local/sdcard");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LocalFileListActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this,"LocalFileListActivity");
        // This call also performs the first load, since onResume follows onCreate.
        refreshList();
        if (titleResId == R.string.my_phone) {
            LogBiz.getInstance(this).startPvLogSimple(
                    "index/local/phone");
        } else if (titleResId == R.string.storage_card_1) {
            LogBiz.getInstance(this).startPvLogSimple(
                    "index/local/sdcard");
        }
    }

    final void navigateUp() {
        // With one entry left the user is at the start folder, so going up closes the screen.
        if (pathStack.size() == 1) {
            finish();
        } else {
            // Pops the top path and makes the new top current. For example, [/root, /root/a,
            // /root/a/b] becomes [/root, /root/a] with currentPath /root/a, and the last crumb
            // view is removed to match.
            pathStack.remove(pathStack.size() - 1);
            String path = pathStack.get(pathStack.size() - 1);
            currentName = pathByName.get(path);
            currentPath = path;
            refreshList();
            pathContainer.removeViewAt(pathContainer.getChildCount() - 1);
        }
    }

    final void addPathCrumb() {
        // Callers must set currentPath and currentName to the new folder before calling, since
        // both are read here.
        pathStack.add(currentPath);
        pathByName.put(currentName, currentPath);
        TextView path = (TextView) LayoutInflater.from(this).inflate(
                R.layout.item_path, null);
        path.setText(currentName);
        // The tag carries the crumb's path, so a click handler can tell crumbs apart by path.
        path.setTag(currentPath);
        path.setOnClickListener(new PathClickListener(this));

        if (!isFirstCrumb) {
            Drawable divisor = getResources().getDrawable(
                    R.drawable.path_circle);
            // This method sets the image and bounds to be the original image
            // and related bounds
            divisor.setBounds(0, 0, divisor.getMinimumWidth(),
                    divisor.getMinimumHeight());
            path.setCompoundDrawables(divisor, null, null, null);
            // Leaves a 10-pixel gap between the divider and the text.
            path.setCompoundDrawablePadding(10);
        } else {
            isFirstCrumb = false;
        }
        pathContainer.addView(path);
    }

    final void refreshList() {
        DebugLog.verbose("LocalFileListActivity", "pathneme=" + currentName
                + "path=" + currentPath + "pathlist=" + pathByName);
        // Clearing before the async load keeps the old folder's rows from showing while the new
        // folder loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadFileList();
    }

    final void deleteFiles(boolean selectAll) {
        ThreadPools.getFixedThreadPool().execute(new ListSelectAllRunnable(this, selectAll));
    }

    final void toggleSelection(int position, View llItem) {
        // Positions past the end of files are ignored.
        if (files.size() > position) {
            LocalFile file = files.get(position);
            DebugLog.verbose("LocalFileListActivity", "item isAdd = "
                    + file.isAdd() + "item isSelect=" + file.isSelected());
            // Files already marked as added cannot be toggled.
            if (!file.isAdd()) {
                ImageView ivSelect = (ImageView) llItem
                        .findViewById(R.id.locale_file_check);
                // Deselecting removes the path from all three selection stores and unchecks the
                // row. Selecting adds the path to all three and checks the row, so the stores stay
                // in step.
                if (file.isSelected()) {
                    selectedPaths.remove(file.getFilePath());
                    LocalFileService.selectedPaths.remove(file.getFilePath());
                    adapter.applySelectedBackground(ivSelect, false);
                    file.setSelected(false);
                    selectedPathMap.remove(file.getFilePath());
                } else {
                    selectedPaths.add(file.getFilePath());
                    LocalFileService.selectedPaths.put(file.getFilePath(),
                            file.getFilePath());
                    file.setSelected(true);
                    adapter.applySelectedBackground(ivSelect, true);
                    selectedPathMap.put(file.getFilePath(), file.getFilePath());
                }
            }
        }
    }

    final void commitSelection() {
        // The adapter is given the selection before the map is cleared below; swapping these steps
        // would pass it an empty map.
        adapter.markAdded(selectedPathMap);
        adapter.notifyDataSetChanged();

        selectedPathMap.clear();
        // The add itself runs on the thread pool, after the adapter has already been refreshed.
        ThreadPools.getFixedThreadPool().execute(new AddFilesRunnable(this));
    }

}
