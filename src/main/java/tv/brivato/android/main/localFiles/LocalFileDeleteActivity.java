/*
 * Screen for choosing local files to delete. onCreate sets the translucent status bar and finds
 * the views, then wires the list, header, adapter and delete button and starts the first load. The
 * load, select-all and delete work all run as runnables on a shared fixed thread pool.
 * toggleSelection keeps selectedFiles, each LocalFile's selected flag and its check image in step.
 * Page analytics start in onResume and end in onPause.
 */
package tv.brivato.android.main.localFiles;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.components.popup.PopupMenu;
import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.main.localFiles.adapter.LocalFileListAdapter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import tv.brivato.android.utils.ThreadPools;
public class LocalFileDeleteActivity extends Activity {

    Context context;
    private LinearLayout emptyView;
    private ListView listView;
    private Button deleteButton;
    protected PopupMenu moreMenu;
    private HeadView headView;

    LocalFileService localFileBiz;
    List<LocalFile> files;
    List<LocalFile> selectedFiles = new ArrayList<LocalFile>();
    LocalFileListAdapter adapter;
    LocalFileDeleteHandler deleter;

    protected void setupStatusBar() {
        // The translucent flag exists only from API 19, but the tint manager is set up on every
        // version.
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

    protected void findViews() {
        // context is assigned here, so it stays null until onCreate reaches findViews.
        context = this;
        // headView must be found before initHeadView below uses it.
        headView = (HeadView) this.findViewById(R.id.head_view);
        // adapte the head view
        initHeadView();

        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (ListView) findViewById(R.id.lv_delete_files);
        deleteButton = (Button) findViewById(R.id.btn_delete);
    }

    protected void setupList() {
        deleter = new LocalFileDeleteHandler(this);
        localFileBiz = new LocalFileService(LocalFileDeleteActivity.this);
        // add header to list
        View headerView = LayoutInflater.from(LocalFileDeleteActivity.this)
                .inflate(R.layout.item_files_header, null);
        // Passing isSelectable false keeps the header from taking clicks, but ListView positions
        // still count it as item 0.
        listView.addHeaderView(headerView, null, false);

        // set empty view
        adapter = new LocalFileListAdapter(3, this);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeleteItemClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        // load files
        refreshList();
    }

    public void refreshList() {

        // The null check lets refreshList run even before setupList has built the adapter.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // Rows are cleared on the calling thread first, so stale rows vanish while the reload runs
        // on the thread pool.
        ThreadPools.getFixedThreadPool().execute(
                new DeleteLoadRunnable(this));
    }

    private void initHeadView() {
        headView.setTitle(getResources().getString(R.string.delete));
        headView.setLeftBtn(R.drawable.icon_back,
                null);
        headView.setRightOneBtn(
                R.drawable.btn_title_more,
                new SubHomeMoreMenuListener(LocalFileDeleteActivity.this));
    }

    public void initSubHomeMoreMenu(View v) {
        // The menu is built once and reused on later taps; item ids 1 and 2 identify select-all
        // and unselect-all.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(this, 4);
            moreMenu.addItem(getString(R.string.select_all), 1);
            moreMenu.addItem(getString(R.string.unselect_all), 2);
            moreMenu.setOnItemSelectListener(new DeletePopupMenuListener(this));
        }
        moreMenu.show(v);
    }

    final void deleteFiles(boolean selectAll) {
        ThreadPools.getFixedThreadPool().execute(
                new DeleteSelectAllRunnable(this, selectAll));
    }

    final void toggleSelection(int position, View llItem) {
        // A position past the end of files is ignored rather than throwing.
        if (position < files.size()) {
            LocalFile file = files.get(position);
            ImageView ivSelect = (ImageView) llItem
                    .findViewById(R.id.locale_file_check);
            // A selected file is removed from selectedFiles and unchecked; otherwise it is added
            // and checked, so the list, the flag and the image change together.
            if (file.isSelected()) {
                selectedFiles.remove(file);
                adapter.applySelectedBackground(ivSelect, false);
                file.setSelected(false);
            } else {
                selectedFiles.add(file);
                file.setSelected(true);
                adapter.applySelectedBackground(ivSelect, true);
            }
        }
    }

    final void scanFiles() {
        ThreadPools.getFixedThreadPool().execute(
                new DeleteFilesRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_delete);
        // adjust status bar
        setupStatusBar();
        findViews();
        setupList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume report to both analytics agents in pairs.
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this,"LocalFileDeleteActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this,"LocalFileDeleteActivity");
    }
}
