/*
 * Shows the hotspot resources as a checkable list and sends the chosen ones to the sharing screen.
 * onCreate sets up the status bar, header, views and list, and setupList starts LoadListTask on a
 * pool thread. ResourceHandler then fills the adapter back on the main thread. Row clicks and the
 * select-all button go through toggleItem and toggleSelectAll, which keep the counters,
 * selectedItems and the button labels in step. shareSelected turns selectedItems into an
 * OilBundle, passes its string form under the "list" extra to PhoneShareApkActivity and closes
 * this screen.
 */
package tv.brivato.android.main.wifi.hotspot;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.oil.HotSpotOilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.head.HeadView;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oil.model.OilBundle;
import tv.brivato.android.entities.oil.model.OilPart;
import tv.brivato.android.main.mine.hotspot.activity.PhoneShareApkActivity;
import tv.brivato.android.main.wifi.hotspot.adapter.ResourceAdapter;
import tv.brivato.android.main.wifi.hotspot.model.HotspotInfo;
import tv.brivato.android.modules.log.DebugLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import tv.brivato.android.utils.ThreadPools;

/**
 * Lets the user pick hotspot resources and pass them on for sharing. selectedSize, selectedCount
 * and selectedItems must change together with each item's selected flag.
 */
public class HotSpotResourceActivity extends FragmentActivity {

    protected HeadView headView;
    protected ListView listView;
    RelativeLayout emptyView;
    protected PopupWindow popupWindow;
    protected Context context;
    private Button selectAllButton;
    private Button shareButton;
    
    /**
     * Sum of getSize over the selected items, and reset to 0 when select-all is undone.
     */
    public long selectedSize;
    private int selectedCount;
    ResourceHandler handler;
    ResourceAdapter adapter;

    List<HotspotInfo> hotSpotList;
    HotSpotOilBiz biz;
    protected LinearLayout loadingView;
    /**
     * Kept in the order items were picked, and shareSelected builds the parts in this order.
     */
    private List<HotspotInfo> selectedItems = new ArrayList<HotspotInfo>();

    /**
     * Built during field setup, before onCreate runs, holding a reference to this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Reads the flag before flipping it. A selected item is removed from the selection and an
     * unselected one is added, and only then is the flag inverted at the end.
     */
    final void toggleItem(int position) {
        // position is an adapter index; ItemClickListener passes the row id, which the adapter
        // makes equal to the position.
        HotspotInfo res = adapter.getResource(position);

        if (res.isSelected()) {
            // getSize is the amount summed into selectedSize and later sent as the part
            // size.
            selectedSize -= res.getSize();
            selectedCount--;
            selectedItems.remove(res);
            selectAllButton.setText(getResources().getString(R.string.hotspot_resource_select_all));
        } else {
            selectedSize += res.getSize();
            selectedCount++;
            selectedItems.add(res);
            // With 3 rows, picking the third makes selectedCount 3, equal to getCount, so the
            // button now offers to cancel select-all.
            if (selectedCount == adapter.getCount()) {
                selectAllButton.setText(getResources().getString(R.string.hotspot_resource_cancel_select_all));
            }
        }
        if (selectedCount > 0) {
            shareButton.setText(getResources().getString(R.string.hotspot_resource_share) + " (" + selectedCount + ")");
        } else {
            shareButton.setText(getResources().getString(R.string.hotspot_resource_share));
        }
        // res.isSelected() still returns the old value here, so passing its negation flips the
        // flag.
        adapter.setChecked(position, !res.isSelected());
        // Redraws the rows so the radio icon follows the new flag.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lsv_resource_list);
        loadingView = (LinearLayout) findViewById(R.id.rl_loading);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        selectAllButton = (Button) findViewById(R.id.btn_resource_select_all);
        shareButton = (Button) findViewById(R.id.btn_resource_share);
        
        selectAllButton.setOnClickListener(new SelectAllListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Order matters: the adapter, handler and biz must exist before loadHotSpotList, since the
     * task calls biz.getHotSpotList and posts to handler, and the handler writes into adapter.
     */
    private void setupList() {
        listView.setOnItemClickListener(itemClickListener);
        adapter = new ResourceAdapter(this);
        listView.setAdapter(adapter);

        handler = new ResourceHandler(this);
        biz = new HotSpotOilBiz(this);

        loadHotSpotList();
    }

    private void loadHotSpotList() {
        DebugLog.verbose("HotsoptResourceActivity", "get Resource list");
        // Runs on a pool thread, and the results reach the UI only through handler messages.
        ThreadPools.getImageExecutor().execute(new LoadListTask(this));
    }

    private void initHeader() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.hotspot_choose_file));
        headView.setLeftBtn(R.drawable.icon_bar_back_backspace, null);
    }
    
    final void toggleSelectAll() {
        // If every row counts as selected, all are cleared; otherwise the rest are selected. An
        // empty list has count 0 equal to selectedCount 0, so it takes the clearing branch and
        // only resets the labels.
        int count = adapter.getCount();

        if (count == selectedCount) {
            selectedSize = 0;
            selectedCount = 0;
            for (int i = 0; i < count; i++) {
                HotspotInfo res = adapter.getResource(i);
                selectedItems.remove(res);
                // Every row is expected to be selected here, so negating the flag clears it.
                adapter.setChecked(i, !res.isSelected());
            }
            selectAllButton.setText(getResources().getString(R.string.hotspot_resource_select_all));
            shareButton.setText(getResources().getString(R.string.hotspot_resource_share));
        } else {
            // With 5 rows and 2 already picked, this adds the 3 unselected ones and their sizes,
            // leaving selectedCount at 5.
            for (int i = 0; i < count; i++) {
                HotspotInfo res = adapter.getResource(i);
                if (!res.isSelected()) {
                    selectedSize += res.getSize();
                    selectedCount++;
                    selectedItems.add(res);
                    adapter.setChecked(i, !res.isSelected());
                }
            }
            selectAllButton.setText(getResources().getString(R.string.hotspot_resource_cancel_select_all));
            shareButton.setText(getResources().getString(R.string.hotspot_resource_share) + " (" + selectedCount + ")");
        }
        adapter.notifyDataSetChanged();
    }
    
    public void shareSelected() {
        // With nothing picked, a notice is shown and the screen stays open.
        if (selectedItems.size() == 0) {
            ToastUtil.show(this, getResources().getString(R.string.hotspot_resource_choose_notice));
            return;
        } else {
            OilBundle bundle = new OilBundle();
            List<OilPart> parts = new ArrayList<OilPart>();

            for (HotspotInfo res : selectedItems) {
                String name = res.getName();
                ChannelType type = ChannelType.getType(name);
                // Items with no name or an unknown ChannelType are left out of the parts. The
                // bundle size still uses the full selectedSize.
                if ((name == null) || type == null) {
                    continue;
                }
                OilPart part = new OilPart();
                part.setName(name);
                part.setSize(res.getSize());
                // The part's count is set from the ChannelType's getType value.
                part.setCount(type.getType());
                parts.add(part);
            }
            bundle.setParts(parts);
            bundle.setSize(selectedSize);

            Intent intent = new Intent(this, PhoneShareApkActivity.class);
            Bundle extras = new Bundle();
            // The bundle travels as a string made by biz.covertToString.
            extras.putString("list", biz.covertToString(bundle));
            intent.putExtras(extras);
            startActivity(intent);
            // Closes this screen so going back from the share screen does not return here.
            finish();
        }
    }

    protected void initStatusBar() {
        // On KitKat and later the status bar is made translucent so the tint drawn by
        // SystemBarTintManager shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        int color = getResources().getColor(R.color.hotspot_green_color);
        tintManager.setStatusBarTintColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The layout must be set before initHeader and initViews look up their views by id.
        setContentView(R.layout.activity_resource_list);
        initStatusBar();
        initHeader();
        initViews();
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A popup still showing is dismissed so it does not outlive the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        DebugLog.verbose("HotsoptResourceActivity", "unregist network status report event");

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Analytics page end and the page-view log stop pair with the starts in onResume, using
        // the same page names.
        MobclickAgent.onPageEnd("HotSpotResourceActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "HotSpotResourceActivity");
        LogBiz.getInstance(this).stopPvLog("hotspot/stick");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("HotSpotResourceActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "HotSpotResourceActivity");
        LogBiz.getInstance(this).startPvLogSimple("hotspot/stick");
    }
}
