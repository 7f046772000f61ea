/*
 * Shows one section of the oil resource list as banners. bindViews puts ad header and footer views
 * around a BannerAdapter list, and bindResourceList picks the section by label or, when there is
 * no label, by resource type 7. Data arrives through populate or, on every resume, from the
 * parent's current list, and the loaded flag lets only binds after the first place the ads.
 * onResume and onPause also report page start and end to the two analytics agents.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.main.wifi.oilList.adapter.BannerAdapter;
import tv.brivato.android.model.oilListData.ResourceList;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;

/**
 * 全部资源的图库页面
 * 
 */
public class OilShoppingImageAlbumFragment extends OilResourceFragment {
	private BannerAdapter adapter;
	/** 页面数据是否已载入的标记 */
	private boolean loaded = false;
	/**该页面对应的图集列表*/
	private List<ResourceSummary> summaries;


	// --------------------------------------------------------------------------------------------
	// overridden base class methods
	// --------------------------------------------------------------------------------------------

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		if (this.listFragment != null) {
			adapter = new BannerAdapter(getActivity());

			// Header and footer are inflated separately from the same layout so each has its own
			// AdSlideView, and both are added before setAdapter, which older ListView versions
			// require.
			View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_ad, null);
			this.topAdView = (AdSlideView) headView.findViewById(R.id.list_ad);

			View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_ad, null);
			this.bottomAdView = (AdSlideView) footView.findViewById(R.id.list_ad);

			((ListView) this.refreshListView.getRefreshableView()).addHeaderView(headView);
			((ListView) this.refreshListView.getRefreshableView()).addFooterView(footView);
			((ListView) this.refreshListView.getRefreshableView()).setAdapter(adapter);
		}
	}

	@Override
	void populate(ResourceList list) {
		// Passes false, so data bound through setResourceList never places ads.
		this.bindResourceList(list, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.oil_shoppingimagealbum_fragment, container, false);
		this.bindViews(root);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OilShoppingImageAlbumFragment");
		TCAgent.onPageEnd(getActivity(), "OilShoppingImageAlbumFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.listFragment != null) {
			// Rebinds from the parent's list on each resume; passing loaded means the first bind
			// skips the ads and later ones place them.
			if (this.listFragment.getResourceList() != null) {
				this.bindResourceList(this.listFragment.getResourceList(), loaded);
			}
			MobclickAgent.onPageStart("OilShoppingImageAlbumFragment");
			TCAgent.onPageStart(getActivity(), "OilShoppingImageAlbumFragment");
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
				// Without a label the last section of type 7 wins and the ad codes stay null, so
				// no ads are placed.
				for (WeeklySummary summary : summaryList) {
					if (summary.getResType() == 7) {
						summaries = summary.getResourceSummaries();
					}
				}
			} else {
				// With a label the last section whose label equals it wins and supplies both ad
				// codes; e.g. label L over sections [L, M] takes the first section's items and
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

			// If no section matched, summaries keeps its earlier value; nothing is bound while it
			// is still null, as on the first bind.
			if (summaries != null) {
				adapter.updateBanners(summaries);
			}
			// Ad codes exist only for labelled pages; the top view is given true and the bottom
			// view false.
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

}
