/*
 * Shows one section of the oil resource list in a panel adapter. Before binding, it merges the
 * download percents stored in OilManager into the chosen items and wraps them in a single reused
 * WeeklySummary. Section choice, ad placement and the loaded flag work as on the image album page,
 * except that the unlabelled section is resType 2. bindViews also creates a message handler, and
 * onDestroy clears whatever that handler has queued.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.wifi.oilList.adapter.OilSvideoPanelAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

/**
 * 全部资源的影音页面
 * 
 */
public class OilSvideoFragment extends OilResourceFragment {
	private OilSvideoPanelAdapter adapter;
	/** 页面数据是否已经载入的标记 */
	private boolean loaded = false;
	/**该页面对应的影视列表*/
	private List<ResourceSummary> summaries;
	/**
	 * Created in bindViews with this fragment in both roles and cleared in onDestroy.
	 */
	private OilSvideoMessageHandler callbackHandler;
	/**
	 * One holder reused for every bind; only its resource summaries are replaced.
	 */
	private WeeklySummary summaryHolder = new WeeklySummary();


	// --------------------------------------------------------------------------------------------
	// overridden base class methods
	// --------------------------------------------------------------------------------------------

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		if (this.listFragment != null) {
			adapter = new OilSvideoPanelAdapter(getActivity());

			View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_ad, null);
			this.topAdView = (AdSlideView) headView.findViewById(R.id.list_ad);

			View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_ad, null);
			this.bottomAdView = (AdSlideView) footView.findViewById(R.id.list_ad);

			((ListView) this.refreshListView.getRefreshableView()).addHeaderView(headView);
			((ListView) this.refreshListView.getRefreshableView()).addFooterView(footView);
			((ListView) this.refreshListView.getRefreshableView()).setAdapter(adapter);

			callbackHandler = new OilSvideoMessageHandler(this, this);
		}
	}

	@Override
	void populate(ResourceList list) {
		this.bindResourceList(list, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.oil_svideo_fragment, container, false);
		this.bindViews(root);
		return root;
	}

	@Override
	public void onDestroy() {
		// The base onDestroy first unregisters from the parent and OilManager, then the null token
		// drops every pending callback and message on callbackHandler.
		super.onDestroy();
		if (callbackHandler != null) {
			callbackHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OilSvideoFragment");
		TCAgent.onPageEnd(getActivity(), "OilSvideoFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.listFragment != null) {
			if (this.listFragment.getResourceList() != null) {
				// Rebinds on each resume with loaded as shouldAd, so ads are placed only from the
				// second bind on.
				this.bindResourceList(this.listFragment.getResourceList(), loaded);
			}
			MobclickAgent.onPageStart("OilSvideoFragment");
			TCAgent.onPageStart(getActivity(), "OilSvideoFragment");
		}
	}

	// --------------------------------------------------------------------------------------------
	// public APIs
	// --------------------------------------------------------------------------------------------

	public void bindResourceList(ResourceList resourceList, boolean shouldAd) {
		if (resourceList != null) {
			List<WeeklySummary> summaryList = resourceList.getContent();
			String topAdCode = null;
			String bottomAdCode = null;
			if (org.apache.commons.lang3.StringUtils.isEmpty(label)) {
				// Without a label the last section of type 2 wins and no ad codes are read.
				for (WeeklySummary summary : summaryList) {
					if (summary.getResType() == 2) {
						summaries = summary.getResourceSummaries();
					}
				}
			} else {
				// With a label the last section whose label matches supplies the items and both ad
				// codes.
				for (WeeklySummary summary : summaryList) {
					if (summary.getLabel().equals(label)) {
						summaries = summary.getResourceSummaries();
						if (summary.getLabel().equals(label)) {
							summaries = summary.getResourceSummaries();
							topAdCode = summary.getTopAdCode();
							bottomAdCode = summary.getBottomAdCode();
						}
					}
				}
			}

			// Download percents are merged in before binding; nothing is bound while no section
			// has matched and summaries is null.
			if (summaries != null) {
				summaryHolder.setResourceSummaries(attachPercents(summaries));
				this.adapter.setSummary(summaryHolder);
			}
			if(shouldAd) {
				if (topAdCode != null) {
					this.topAdView.setAdPosition(topAdCode, true);
				}
				if (bottomAdCode != null) {
					this.bottomAdView.setAdPosition(bottomAdCode, false);
				}
			}

			loaded = true;
		}
	}

	/**
	 * Updates each item in place and returns the same list: every stored entry whose key equals an
	 * item's id gives that item its percent. E.g. stored {a: 60} over items [a, b] sets a to 60
	 * and leaves b's percent as it was.
	 */
	public List<ResourceSummary> attachPercents(List<ResourceSummary> summaries) {
		// OilManager's entries are read again on every call, so each bind uses the current stored
		// percents.
		LinkedHashMap<String, OilEntry> entryMap = OilManager.getInstance(getActivity()).loadOilEntries(getActivity());
		for (int i =0; i < summaries.size(); i++) {
			ResourceSummary summary = summaries.get(i);
			for (String key : entryMap.keySet()) {
				if (summary.getId().equals(key)) {
					summary.setPercent(entryMap.get(key).getPercent());
				}
			}
		}
		return summaries;
	}

}
