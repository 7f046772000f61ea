/*
 * One tab's grid of online resources for a single content type, chosen by setType2 before the view
 * is created. initViews builds the query from the saved base parameters, fills the area, category,
 * year and sort pickers from the parent's filter, and queues OnlineListLoader; results return
 * through OnlineResourceHandler. applySelection writes the selected items into the query, labels
 * and adapters, and restoreSelection passes the same indices back to the adapters when a panel is
 * dismissed.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.onlinebox.OnlineBoxBiz;
import tv.brivato.android.components.pull2refresh.OnPullRefreshListener;
import tv.brivato.android.components.pull2refresh.PullToRefreshGridView;
import tv.brivato.android.entities.onlineBox.OnlineArea;
import tv.brivato.android.entities.onlineBox.OnlineFilter;
import tv.brivato.android.entities.onlineBox.OnlineFilterBase;
import tv.brivato.android.entities.onlineBox.OnlineList;
import tv.brivato.android.main.BackInterceptor;
import tv.brivato.android.main.MainActivity;
import tv.brivato.android.main.login.LoginStore;
import tv.brivato.android.main.wifi.onlineBox.adapter.FilterAdapter;
import tv.brivato.android.main.wifi.onlineBox.adapter.OnlineResourceAdapter;
import tv.brivato.android.main.wifi.onlineBox.adapter.SecondaryFilterAdapter;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

public class OnlineResourceFragment extends Fragment implements OnPullRefreshListener, BackInterceptor {
	OnlineBoxFragment parentBox;
	private PullToRefreshGridView refreshGrid;
	OnlineBoxBiz onlineBiz;
	OnlineList onlineList;
	OnlineResourceAdapter gridAdapter;
	OnlineQuery listParams;
	private OnlineQuery baseParams;
	private TextView areaText;
	private TextView cateText;
	private TextView yearText;
	private TextView sortText;
	private Animation slideInAnim;
	private Animation slideOutAnim;
	RelativeLayout areaPanel;
	private RelativeLayout sortPanel;
	private ListView sortListView;
	private Button confirmButton;
	FilterAdapter areaAdapter;
	FilterAdapter cateAdapter;
	FilterAdapter yearAdapter;
	SecondaryFilterAdapter sortAdapter;
	OnlineResourceHandler listLoader;
	/**
	 * Copied into listParams through setTypeId on each pull-up load.
	 */
	int pageIndex = 0;
	RelativeLayout statusLayout;
	private ProgressBar loadingBar;
	private TextView statusText;
	private RelativeLayout errorLayout;
	private LinearLayout errorContainer;
	/**
	 * Positions in the area, category, year and sort adapters. Both applySelection and
	 * restoreSelection read them, so each must be a valid index into its adapter.
	 */
	int selectedArea;
	int selectedCate;
	int selectedYear;
	int selectedSort;
	/**
	 * Type id from setType2, used as the one-based position filterType - 1 in the parent filter's
	 * type list, so it must lie between 1 and the number of types.
	 */
	int filterType;
	boolean initialized;
	/**
	 * Marks an open area or sort panel; the collapse and hide methods do nothing unless the
	 * matching flag is set.
	 */
	boolean areaPending;
	boolean sortPending;
	ScrollView scrollView;
	TextView leftTab;
	TextView rightTab;

	/**
	 * Order matters here. parentBox must be set before initFilterViews and the grid adapter use
	 * it, and the status views must be found before showLoadingState. setType2 must already have
	 * run; otherwise initFilterViews returns early and listParams stays null.
	 */
	private void initViews(View view) {
		initAnimations();
		onlineBiz = new OnlineBoxBiz(getActivity());
		listLoader = new OnlineResourceHandler(this);
		parentBox = (OnlineBoxFragment) getParentFragment();
		refreshGrid = (PullToRefreshGridView) view.findViewById(R.id.fragment_online_rersource_grid);
		leftTab = (TextView) view.findViewById(R.id.button_shrink);
		rightTab = (TextView) view.findViewById(R.id.online_sort_order_choose);
		scrollView = (ScrollView) view.findViewById(R.id.online_resource_sort_scroll);
		areaPanel = (RelativeLayout) view.findViewById(R.id.online_resource_sort_area);
		sortListView = (ListView) view.findViewById(R.id.online_resource_second_sort_listview);
		sortPanel = (RelativeLayout) view.findViewById(R.id.online_second_sort_panel);
		confirmButton = (Button) view.findViewById(R.id.online_second_sort_confirm);
		leftTab.setOnClickListener(new ExpandClickListener(this));
		rightTab.setOnClickListener(new ShrinkClickListener(this));
		confirmButton.setOnClickListener(new ResetClickListener(this));
		statusLayout = (RelativeLayout) view.findViewById(R.id.include_list_status);
		loadingBar = (ProgressBar) statusLayout.findViewById(R.id.progressBar_include_list_status);
		statusText = (TextView) statusLayout.findViewById(R.id.textView_include_list_status);
		errorLayout = (RelativeLayout) statusLayout.findViewById(R.id.linear_layout_include_list_error);
		errorContainer = (LinearLayout) statusLayout.findViewById(R.id.linear_layout_include_list_error_botton);
		initFilterViews(view);
		gridAdapter = new OnlineResourceAdapter(parentBox, listLoader);
		refreshGrid.setOnRefreshListener(this);
		refreshGrid.setMode(2);
		((GridView) refreshGrid.getRefreshableView()).setAdapter(gridAdapter);
		showLoadingState();
		initialized = true;
		// The first page is requested as soon as the view is built; the back interceptor added
		// next is removed in onDestroy.
		loadList();
		((MainActivity) getActivity()).addBackInterceptor(this);
	}

	@Override
	public void onPullDownRefresh() {
	}

	/**
	 * Shows the refresh indicator if it is not already running, sets the query's type id from
	 * pageIndex and queues another load. stopRefresh ends the indicator.
	 */
	@Override
	public void onPullUpRefresh() {
		DebugLog.verbose("OnlineResourceFragment", "onPullUpRefresh()");
		if (!refreshGrid.isRefreshing()) {
			refreshGrid.setRefreshing(true);
		}
		listParams.setTypeId(this.pageIndex);
		loadList();
	}

	/**
	 * Builds listParams fresh, copying only the user keyword and tab index, so filter choices
	 * never alter baseParams. If the parent has no filter yet, the four adapters exist but stay
	 * empty and unattached to their views.
	 */
	private void initFilterViews(View view) {

		if (baseParams == null) {
			return;
		}
		listParams = new OnlineQuery();
		listParams.setKeyword(baseParams.getKeyword());
		listParams.setTabIndex(baseParams.getTabIndex());
		((Button) view.findViewById(R.id.online_sort_refresh_button)).setOnClickListener(new RefreshClickListener(this));
		areaText = (TextView) view.findViewById(R.id.online_sort_area_choose);
		cateText = (TextView) view.findViewById(R.id.online_sort_type_choose);
		yearText = (TextView) view.findViewById(R.id.online_sort_year_choose);
		sortText = (TextView) view.findViewById(R.id.online_sort_order_choose);
		areaText.setText(R.string.onlineBox_filter_area);
		cateText.setText(R.string.onlineBox_filter_type);
		yearText.setText(R.string.onlineBox_filter_year);
		sortText.setText(R.string.onlineBox_filter_order);
		GridView areaGrid = (GridView) view.findViewById(R.id.online_filter_area_type);
		GridView cateGrid = (GridView) view.findViewById(R.id.online_filter_type);
		GridView yearGrid = (GridView) view.findViewById(R.id.online_filter_area);
		GridView sortGrid = (GridView) view.findViewById(R.id.online_filter_sub_cate);
		areaAdapter = new FilterAdapter(getActivity());
		cateAdapter = new FilterAdapter(getActivity());
		yearAdapter = new FilterAdapter(getActivity());
		sortAdapter = new SecondaryFilterAdapter(getActivity());
		if (parentBox != null) {
			OnlineFilter filter = parentBox.getFilter();
			if (filter != null) {
				// The type at filterType - 1 must have at least one area, because the initial
				// category list comes from the first one, areas.get(0).
				List<OnlineArea> areas = filter.getTypes().get(filterType - 1).getAreas();
				// Area items keep their original OnlineArea objects, which lets applySelection
				// cast adapter items back to OnlineArea.
				List<OnlineFilterBase> areaTypes = uncheckAreas(filter.getTypes().get(filterType - 1).getAreas());
				List<OnlineFilterBase> cateTypes = uncheckCates(areas.get(0).getCates());
				// Years are copied, unlike areas and categories, so checking a year never touches
				// the shared filter.
				List<OnlineFilterBase> yearTypes = copyFilterList(filter.getYears());
				areaGrid.setAdapter(areaAdapter);
				areaGrid.setOnItemClickListener(new AreaItemClickListener(this));
				areaAdapter.setItems(areaTypes);
				cateGrid.setAdapter(cateAdapter);
				cateGrid.setOnItemClickListener(new TypeItemClickListener(this));
				cateAdapter.setItems(cateTypes);
				yearGrid.setAdapter(yearAdapter);
				yearGrid.setOnItemClickListener(new SubCateItemClickListener(this));
				yearAdapter.setItems(yearTypes);
				sortListView.setAdapter(sortAdapter);
				sortListView.setOnItemClickListener(new OrderItemClickListener(this));
				List<OnlineFilterBase> sortTypes = defaultSortList();
				sortAdapter.setItems(sortTypes);
			}
		}
	}

	/**
	 * Unlike the two failure views, this also hides errorLayout and shows the spinner, so each
	 * load starts from a plain loading overlay.
	 */
	final void showLoadingState() {
		errorLayout.setVisibility(View.GONE);
		statusLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		statusText.setText(getResources().getString(R.string.loading_indicator));
	}

	/**
	 * Same two-way failure display as the parent fragment's, applied to this tab's own overlay:
	 * hotspot networks get the error container, and all others get the network-error layout.
	 */
	final void showLoadFailed() {
		String tag = "";
		DebugLog.verbose(tag, "获取列表失败");
		statusLayout.setVisibility(View.VISIBLE);
		if (NetworkUtils.isHotspotNetwork(getActivity())) {
			errorContainer.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			statusText.setText(R.string.refresh_list_failed_prompt);

		} else {
			errorContainer.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			statusText.setText(R.string.local_dlna_network_exception_tip);
		}
	}

	/**
	 * Reuses the error container with the no-results text and hides the spinner.
	 */
	final void showNoResult() {
		String tag = "";
		DebugLog.verbose(tag, "没有筛选结果");
		statusLayout.setVisibility(View.VISIBLE);
		errorContainer.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		statusText.setText(R.string.no_search);
	}

	/**
	 * Makes new items carrying only name and id, each unchecked. For example, a two-item list with
	 * the second item checked yields two new unchecked items, while the originals keep their
	 * state. An empty list gives an empty result; the list must not be null.
	 */
	public List<OnlineFilterBase> copyFilterList(List<OnlineFilterBase> list) {
		List<OnlineFilterBase> newList = new ArrayList<>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			OnlineFilterBase item = new OnlineFilterBase();
			item.setName(list.get(i).getName());
			item.setId(list.get(i).getId());
			item.setIsChecked(false);
			newList.add(item);
		}
		return newList;
	}

	/**
	 * Both slides move vertically by one full view height. The slide-in runs from -1.0, just above
	 * the resting place, to 0; the slide-out runs from 0 to -1.0. Each takes 500 ms.
	 */
	private void initAnimations() {
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideInAnim.setDuration(500);
		slideOutAnim.setDuration(500);
	}

	final void showAreaPanel() {
		areaPanel.startAnimation(slideInAnim);
		areaPanel.setVisibility(View.VISIBLE);
	}

	final void showSortPanel() {
		sortPanel.startAnimation(slideInAnim);
		sortPanel.setVisibility(View.VISIBLE);
	}

	final void hideAreaPanel() {
		areaPanel.startAnimation(slideOutAnim);
		areaPanel.setVisibility(View.GONE);
	}

	final void hideSortPanel() {
		sortPanel.startAnimation(slideOutAnim);
		sortPanel.setVisibility(View.GONE);
	}

	/**
	 * Animated dismissal without applying the choice: it clears the flag, slides the panel out and
	 * restores the adapters from the saved indices. hideAreaPanelNow does the same without
	 * animation.
	 */
	public void collapseArea() {
		if (areaPending) {
			areaPending = false;
			hideAreaPanel();
			restoreSelection();
		}
	}

	public void collapseSort() {
		if (sortPending) {
			sortPending = false;
			hideSortPanel();
			restoreSelection();
		}
	}

	public void hideAreaPanelNow() {
		if (areaPending) {
			areaPending = false;
			areaPanel.setVisibility(View.GONE);
			restoreSelection();
		}
	}

	public void hideSortPanelNow() {
		if (sortPending) {
			sortPending = false;
			sortPanel.setVisibility(View.GONE);
			restoreSelection();
		}
	}

	/**
	 * Call this after changing items or checked states so all four pickers redraw.
	 */
	final void notifyAdapters() {
		areaAdapter.notifyDataSetChanged();
		cateAdapter.notifyDataSetChanged();
		yearAdapter.notifyDataSetChanged();
		sortAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads parentBox.getFilter() without a null check, so the filter must be loaded. The index
	 * returned by the area adapter's commitPending picks which area's categories are appended to
	 * cateAdapter before the category, year and sort indices are passed on.
	 */
	final void restoreSelection() {
		int areaIndex = areaAdapter.commitPending(selectedArea);
		List<OnlineFilterBase> types = parentBox.getFilter().getTypes().get(filterType - 1).getAreas()
				.get(areaIndex).getCates();
		cateAdapter.appendItems(types);
		cateAdapter.commitPending(selectedCate);
		yearAdapter.commitPending(selectedYear);
		sortAdapter.commitPending(selectedSort);
	}

	/**
	 * For each picker, reads the item at its selected index, copies its id into listParams and its
	 * name into the label, then calls setPending. The ids go through the setters as named: area to
	 * setPageIndex, category to setOrderIndex, year to setCateIndex, sort to setAreaIndex.
	 */
	final void applySelection() {
		OnlineArea selectedAreaType = (OnlineArea) areaAdapter.getItem(selectedArea);
		listParams.setPageIndex(selectedAreaType.getId());
		areaText.setText(selectedAreaType.getName());
		areaAdapter.setPending(selectedArea);
		OnlineFilterBase selectedCateType = (OnlineFilterBase) cateAdapter.getItem(selectedCate);
		listParams.setOrderIndex(selectedCateType.getId());
		cateText.setText(selectedCateType.getName());
		cateAdapter.setPending(selectedCate);
		OnlineFilterBase selectedSubCateType = (OnlineFilterBase) yearAdapter.getItem(selectedYear);
		listParams.setCateIndex(selectedSubCateType.getId());
		yearText.setText(selectedSubCateType.getName());
		yearAdapter.setPending(selectedYear);
		OnlineFilterBase selectedOrderType = (OnlineFilterBase) sortAdapter.getItem(selectedSort);
		listParams.setAreaIndex(selectedOrderType.getId());
		sortText.setText(selectedOrderType.getName());
		sortAdapter.setPending(selectedSort);
	}

	/**
	 * Ends the pull indicator only if one is running, so calling this after a load that was not a
	 * pull has no effect.
	 */
	final void stopRefresh() {
		if (refreshGrid.isRefreshing()) {
			refreshGrid.onRefreshComplete();
		}
	}

	/**
	 * Must be called before the view is created, as OnlineFilterHandler does. A null or empty uid
	 * becomes "0" as the keyword, and index becomes both the tab index and filterType.
	 */
	public void setType2(int index) {
		baseParams = new OnlineQuery();
		String uid = LoginStore.getUserInfo().getUid();
		if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) uid)) {
			uid = "0";
		}
		baseParams.setKeyword(uid);
		DebugLog.verbose("OnlineResourceFragment", "setType()," + "type=" + index);
		baseParams.setTabIndex(index);
		filterType = index;
	}

	/**
	 * Unlike copyFilterList, this unchecks the parent filter's own objects in place and returns a
	 * new list holding those same objects.
	 */
	public List<OnlineFilterBase> uncheckAreas(List<OnlineArea> areaTypes) {
		List<OnlineFilterBase> newAreaTypes = new ArrayList<>();
		for (OnlineFilterBase type : areaTypes) {
			type.setIsChecked(false);
			newAreaTypes.add(type);
		}
		return newAreaTypes;
	}

	/**
	 * Same in-place unchecking, for category items.
	 */
	public List<OnlineFilterBase> uncheckCates(List<OnlineFilterBase> cateTypes) {
		List<OnlineFilterBase> newCateTypes = new ArrayList<>();
		for (OnlineFilterBase type : cateTypes) {
			type.setIsChecked(false);
			newCateTypes.add(type);
		}
		return newCateTypes;
	}

	public void setTypeColors() {
		rightTab.setTextColor(getResources().getColor(R.color.base_gray));
		leftTab.setTextColor(getResources().getColor(R.color.base_gray));
	}

	/**
	 * Builds a fresh three-item sort list whose ids 0, 1 and 2 equal their positions, so
	 * selectedSort and the chosen id coincide.
	 */
	public List<OnlineFilterBase> defaultSortList() {
		List<OnlineFilterBase> list = new ArrayList<>();
		OnlineFilterBase item = new OnlineFilterBase();
		OnlineFilterBase item2 = new OnlineFilterBase();
		OnlineFilterBase item3 = new OnlineFilterBase();
		item.setName("更新排序");
		item.setId(0);
		list.add(item);
		item2.setName("热度排序");
		item2.setId(1);
		list.add(item2);
		item3.setName("评分排序");
		item3.setId(2);
		list.add(item3);
		return list;
	}

	/**
	 * Queues OnlineListLoader on the same shared pool queue that the parent uses for its filter
	 * fetch.
	 */
	public void loadList() {
		ThreadPools.getQueueTwo().execute(new OnlineListLoader(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_online_resource, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((MainActivity) getActivity()).removeBackInterceptor(this);
	}

	/**
	 * Takes the back press only while this tab is visible and the area panel is pending,
	 * collapsing that panel; in every other case the press passes through.
	 */
	@Override
	public boolean shouldInterceptBack() {
		if (isVisible() && areaPending) {
			collapseArea();
			return true;
		} else {
			return false;
		}
	}
}
