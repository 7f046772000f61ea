/*
 * Base for the pages shown inside an OilListFragment. A page binds its pull-to-refresh list,
 * registers with the parent and as an OilManager entry listener, and receives data through
 * setResourceList, which forwards to the subclass's populate. A pull-down asks the parent to
 * reload and finishRefresh ends the spinner. onDestroy undoes the registrations and onPause stops
 * the ad views' auto scroll. Static helpers measure free storage and show a storage-full toast.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.components.oil.OilEntryListener;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.pull2refresh.OnPullRefreshListener;
import tv.brivato.android.components.pull2refresh.OnUpDownListener;
import tv.brivato.android.components.pull2refresh.PullToRefreshListView;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

/**
 * 加油站列表的具体资源项页面基类
 * 
 */
public abstract class OilResourceFragment extends Fragment implements OilEntryListener,
        OnPullRefreshListener, OnUpDownListener {
	
	/** 上级Fragment，可为空 */
	protected OilListFragment listFragment;

	/** 顶部广告容器视图 */
	protected AdSlideView topAdView;
	/** 底部广告容器视图 */
	protected AdSlideView bottomAdView;

	/** 下拉刷新布局 */
	protected PullToRefreshListView refreshListView;
	/**
	 * Set from list_container in bindViews, and only when listFragment is present.
	 */
	protected LinearLayout containerLayout;

	/** 页面标签，用于筛选数据 */
	protected String label;

	protected String emptyHint = "";

	/** 可用存储空间，预留300MB，不足时返回0 */
	public static long getAvailableStorage(Context context) {
		// The phone_storage flag, false by default, is passed on to StorageManager; 300 MiB
		// (314,572,800 bytes) is then held back, so 500 MiB free gives 200 MiB and 200 MiB free
		// gives 0.
		boolean phoneStorage = GlobalConfig.getInstance(context).getBoolean("phone_storage", false);
		long freeSpace = StorageManager.getInstance().getFreeSpace(VolumeOpt.WRITE, phoneStorage) - 300 * 1024 * 1024L;
		if (freeSpace <= 0) {
			freeSpace = 0;
		}
		return freeSpace;
	}


	public static void showStorageToast(Context context) {
		ToastUtil.show(context, context.getResources().getString(R.string.alert_storage_full));
	}

	@Override
	public void hideBars() {
		DebugLog.verbose("OilResourceFragment", "hideBars()");
	}

	@Override
	public void showBars() {
		DebugLog.verbose("OilResourceFragment", "showBars()");
	}

	@Override
	public void onPullUpRefresh() {
		DebugLog.verbose("OilResourceFragment", "onPullUpRefresh()");
	}

	@Override
	public void onPullDownRefresh() {
		DebugLog.verbose("OilResourceFragment", "onPullDownRefresh()");
		// setRefreshing is called only when no refresh is showing; the reload runs only when a
		// parent is set.
		if(!this.refreshListView.isRefreshing()) {
			this.refreshListView.setRefreshing(true);
		}

		if (this.listFragment != null) {
			this.listFragment.loadResources();
		}
	}

	public void finishRefresh() {
		// Completes only a running refresh, so calling it when none is showing does nothing.
		if(this.refreshListView.isRefreshing()) {
			this.refreshListView.onRefreshComplete();
		}
	}

	protected void bindViews(View v) {
		// Views and registrations happen only with a parent set, so setListFragment must come
		// before the view is created; otherwise refreshListView stays null and the subclasses skip
		// their own binding as well.
		if (this.listFragment != null) {
			this.containerLayout = (LinearLayout) v.findViewById(R.id.list_container);
			this.refreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);

			this.listFragment.addFragment(this);

			this.refreshListView.setOnRefreshListener(this);
			this.refreshListView.setOnUpDownListener(this);
			this.refreshListView.setMode(1);

			// Registered here and removed in onDestroy under the same parent check, so the two
			// stay paired.
			OilManager.getInstance(getActivity()).addEntryListener(this);
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setListFragment(OilListFragment listFragment) {
		this.listFragment = listFragment;
	}

	/**
	 * Reached through setResourceList; each subclass decides which section of the list it shows.
	 */
	abstract void populate(ResourceList list);

	public void setResourceList(ResourceList list) {
		this.populate(list);
	}

	/**
	 * Empty defaults for the OilManager callbacks, which subclasses may override.
	 */
	@Override
	public void onEntriesProgress(List<OilEntry> entries) {
		
	}

	@Override
	public void onEntryFailed(OilEntry entry, int networkType) {
		
	}

	@Override
	public void onEntryChanged(OilEntry entry) {
		
	}

	@Override
	public void onEntryRemoved(OilEntry entry) {
		
	}

	@Override
	public void onEntryPaused(OilEntry entry) {
		
	}

	@Override
	public void onEntryFinished(OilEntry entry) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(listFragment != null) {
			listFragment.removeFragment(this);
			OilManager.getInstance(getActivity()).removeEntryListener(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only subclasses create the ad views, so either may be null here.
		if (topAdView != null) {
			topAdView.stopAutoScroll();
		}
		if (bottomAdView != null) {
			bottomAdView.stopAutoScroll();
		}
	}
}
