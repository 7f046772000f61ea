/*
 * Feeds a list of recommendation cards, one per WeeklySummary, where each card's resType (1 to 6)
 * picks a layout and an inner grid, list or ad slider with its own child adapter built from that
 * summary. getView inflates rows and caches their views in a ViewHolder, wires the title bar to
 * the shared fragment-change listener, and binds the inner adapter. The inner views and adapters
 * it creates last are also kept in fields. notifyDataSetChanged then pushes each summary into
 * those kept inner adapters, so addDataSource and dataChanged refresh both the outer rows and the
 * nested cards.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ad.AdSlideView;
import tv.brivato.android.components.oil.IBslChangeFragmentListener;
import tv.brivato.android.main.detailpage.app.AppDetailActivity;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.model.oilListData.WeeklySummary;
import tv.brivato.android.modules.events.oil.OilItemSuccessEvent;

/**
 * 精品推荐的Adapter
 */
public class OilRecommendListViewAdapter extends BaseAdapter {

	private static final String TAG = OilRecommendListViewAdapter.class.getSimpleName();
	/**
	 * Static, so a listener set through any instance is shared by every instance of this adapter.
	 * Title-bar clicks read it at click time, so a null value just makes those clicks do nothing.
	 */
	private static IBslChangeFragmentListener changeFragmentListener;
	/**
	 * Backing list; it is never reassigned, only cleared and refilled by addDataSource.
	 */
	private List<WeeklySummary> mBslRecommendResList = new ArrayList<WeeklySummary>();
	private Context mContext;
	/**
	 * These inner views and the adapters below hold whatever getView bound last for each card
	 * type. With two cards of the same type, only the later one is reachable from
	 * notifyDataSetChanged.
	 */
	private GridView movieGridView;
	private GridView sVideoGridView;
	private ListView imageListView;
	private ListView appListView;
	private ListView gameListView;
	
	private MovieCardGridViewAdapter movieCardGridViewAdapter;
	private VideoCardGridViewAdapter videoCardGridViewAdapter;
	private ImageAlbumCardListViewAdapter imageAlbumCardListViewAdapter;
	private AppCardListViewAdapter appCardListViewAdapter;
	private AppCardListViewAdapter gameCardListViewAdapter;
	private AdSlideView adSlideView;
	/**
	 * Per-row cache of looked-up views; only the container that matches the row's resType is
	 * filled, and the other containers stay null.
	 */
	private class ViewHolder {
		GridView movieGridView;//单片的容器
		GridView sVideoGridView;//微视频的容器
		ListView imageListView;//图集专辑的容器
		ListView appListView;//应用的容器
		ListView gameListView;//游戏的容器
		TextView card_title; //"电影", "微视频",  "图集"，"应用"，"游戏", 等Card标题
		TextView offlineTips; //下线提示
		RelativeLayout titleBar; //标题和下线提示栏
		ImageView title_icon;
		AdSlideView adSlide; //幻灯片广告
	}
	
	public OilRecommendListViewAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count follows the backing list, so an empty list shows no cards.
		return mBslRecommendResList.size();
	}

	@Override
	public int getViewTypeCount() {
		// Six layouts, one per resType 1 to 6; this must match the range accepted by
		// getItemViewType.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// View types run 0..5 because resType 1..6 is shifted down by one; a resType outside 1..6
		// or an empty list gives IGNORE_ITEM_VIEW_TYPE, so such rows are not recycled.
		int viewType = 
				mBslRecommendResList.size()>0?
				mBslRecommendResList.get(position).getResType()-1:
				IGNORE_ITEM_VIEW_TYPE;
		return viewType >= 0 && viewType < getViewTypeCount() ? viewType : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public Object getItem(int position) {
		return mBslRecommendResList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must be within the list; an out-of-range position throws from get.
		final WeeklySummary resourceList = mBslRecommendResList.get(position);
		final int itemType = resourceList.getResType();
		ViewHolder holder = null;
		// Rows are recycled per view type, so a reused convertView already has the layout for this
		// resType and only its data is rebound below.
		if(convertView==null){
			holder = new ViewHolder();
			//1:电影 2:微视频 3:应用 4:游戏 5:图集 6:广告
			switch (itemType) {
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_movie_card_item, null);
				// The chained assignment stores the container both in the holder and in the shared
				// field read by notifyDataSetChanged.
				movieGridView = holder.movieGridView = (GridView) convertView.findViewById(R.id.movie_card_item_gridview);
				break;
			case 2:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_svideo_card_item, null);
				sVideoGridView = holder.sVideoGridView = (GridView) convertView.findViewById(R.id.video_card_item_gridview);
				break;
			case 3:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_app_card_item, null);
				appListView = holder.appListView =  (ListView) convertView.findViewById(R.id.app_card_item_listview);
				break;
			case 4:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_app_card_item, null);
				// Games reuse the app card layout and its list id; only the holder slot and the
				// kept field differ from the app case.
				gameListView = holder.gameListView =  (ListView) convertView.findViewById(R.id.app_card_item_listview);
				break;
			case 5:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.bsl_imagealbum_card_item, null);
				imageListView = holder.imageListView = (ListView) convertView.findViewById(R.id.imagealbum_card_item_listview);
				break;
			case 6:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_ad, null);
				adSlideView = holder.adSlide = (AdSlideView) convertView.findViewById(R.id.ad_slide_view);
			}
			// A resType outside 1..6 inflates nothing, so an empty row view is produced for it.
			if (convertView == null) {
				return new View(mContext);
			}
			// These title views are looked up for every type. A layout without them leaves them
			// null, which the titleBar check below relies on.
			holder.card_title = (TextView) convertView.findViewById(R.id.up_stick_check_title);
			holder.offlineTips = (TextView) convertView.findViewById(R.id.offline_tips_check_title);
			holder.titleBar = (RelativeLayout) convertView.findViewById(R.id.bsl_titlebar);
			holder.title_icon = (ImageView) convertView.findViewById(R.id.icon_check_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		if(mBslRecommendResList == null){
			return convertView;
		}
		// Title-bar binding is skipped when the inflated layout has no bsl_titlebar view.
		if(holder.titleBar != null){
			//添加标题栏点击事件
			holder.titleBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(changeFragmentListener!=null){
						// A label takes precedence over the type. Without a label, the type picks
						// a tab position: apps (3) go to position 4, games (4) go to position 3,
						// and ads (6) do nothing.
						if(resourceList.getLabel()!=null){
							changeFragmentListener.changeFragmentByLabel(resourceList.getLabel());
						}else{
							switch (itemType) {
							case 1:
								changeFragmentListener.changFragmentByPosition(1);
								break;
							case 2:
								changeFragmentListener.changFragmentByPosition(2);
								break;
							case 3:
								changeFragmentListener.changFragmentByPosition(4);
								break;
							case 4:
								changeFragmentListener.changFragmentByPosition(3);
								break;
							case 5:
								changeFragmentListener.changFragmentByPosition(5);
								break;
							}
						}
					}
				}
			});
		
			// Title, offline tip and icon are set on every bind because the view may be recycled
			// from another row.
			holder.card_title.setText(resourceList.getTitle());
			
			holder.offlineTips.setText(resourceList.getOffLineTip());
			holder.title_icon.setImageResource(getImageRourceByRecommendType(itemType));
		}
		
		switch (itemType) {
		case 1:
			// Fills the holder slot from the current layout if the recycled holder does not have
			// it yet.
			if(holder.movieGridView == null){
				movieGridView = holder.movieGridView = (GridView) convertView.findViewById(R.id.movie_card_item_gridview);
			}
			// A new inner adapter is created on each bind, so the inner grid always shows this
			// row's summary, while the field keeps only the latest adapter.
			movieCardGridViewAdapter = new MovieCardGridViewAdapter(mContext, resourceList);
			holder.movieGridView.setAdapter(movieCardGridViewAdapter);
			break;
		case 2:
			if(holder.sVideoGridView == null){
				sVideoGridView = holder.sVideoGridView = (GridView) convertView.findViewById(R.id.video_card_item_gridview);
			}

			videoCardGridViewAdapter = new VideoCardGridViewAdapter(mContext, resourceList);
			holder.sVideoGridView.setAdapter(videoCardGridViewAdapter);
			break;
		case 3:
			if(holder.appListView == null){
				appListView = holder.appListView = (ListView) convertView.findViewById(R.id.app_card_item_listview);
			}
			appCardListViewAdapter = new AppCardListViewAdapter(mContext, resourceList);
			holder.appListView.setAdapter(appCardListViewAdapter);
			// Clicks on an app row open its detail page through ItemClickListener, which uses the
			// adapter bound here.
			holder.appListView.setOnItemClickListener(new ItemClickListener(appCardListViewAdapter));
			break;
		case 4:
			if(holder.gameListView == null){
				gameListView = holder.gameListView = (ListView) convertView.findViewById(R.id.app_card_item_listview);
			}
			gameCardListViewAdapter = new AppCardListViewAdapter(mContext, resourceList);
			holder.gameListView.setAdapter(gameCardListViewAdapter);
			holder.gameListView.setOnItemClickListener(new ItemClickListener(gameCardListViewAdapter));
			break;
		case 5:
			if(holder.imageListView == null){
				imageListView = holder.imageListView = (ListView) convertView.findViewById(R.id.imagealbum_card_item_listview);
			}
			imageAlbumCardListViewAdapter = new ImageAlbumCardListViewAdapter(mContext, resourceList);
			holder.imageListView.setAdapter(imageAlbumCardListViewAdapter);
			break;
		case 6:
			// The ad slider is told whether it sits at the top of the list, that is, at position
			// 0.
			boolean isFirst = (0 == position);
			
			if(holder.adSlide == null){
				adSlideView = holder.adSlide = (AdSlideView) convertView.findViewById(R.id.ad_slide_view);
			}
			holder.adSlide.setAdPosition(resourceList.getRecAdCode(), isFirst);
			break;
		}
		
		return convertView;
	}
	
	
	/**
	 * Maps resType to the title icon: types 1 to 5 get their own drawables, and 6 or any other
	 * value yields -1.
	 */
	private int getImageRourceByRecommendType(int type) {
		
		return 
			type == 3 ? R.drawable.recommend_app:
			type == 4 ? R.drawable.recommend_game:
			type == 1 ? R.drawable.recommend_episode:
			type == 2 ? R.drawable.recommend_music:
			type == 5 ? R.drawable.recommend_image_albume:-1;
	}

	/**
	 * Replaces the whole list with the given items and redraws; passing null throws from addAll.
	 */
	public void addDataSource(List<WeeklySummary> bslRecommendResList) {
		mBslRecommendResList.clear();
		mBslRecommendResList.addAll(bslRecommendResList);
		notifyDataSetChanged();
	}

	/**
	 * Searches card by card and marks the first resource whose id equals the finished item's id as
	 * selected, then refreshes. The labeled break leaves both loops after that first match, and no
	 * match leaves everything unchanged.
	 */
	public void dataChanged(OilItemSuccessEvent event) {
		String successId = event.getOilEntry().getId();
		
		Iterator<WeeklySummary> iterator = mBslRecommendResList.iterator();
		outer:
			while (iterator.hasNext()) {
				WeeklySummary sort = iterator.next();
				Iterator<ResourceSummary> resIterator = sort.getResourceSummaries().iterator();
				while (resIterator.hasNext()) {
					ResourceSummary resourceSummary = resIterator.next();
					// Each resource id must be non-null here, since equals is called on it.
					if(resourceSummary.getId().equals(successId)){
						resourceSummary.setDefaultSelect(true);
						notifyDataSetChanged();
						break outer;
					}
					
				}
			}
	}
	
	/**
	 * Sets the static listener used for title-bar navigation, replacing any earlier one for all
	 * instances.
	 */
	public void setSendLogCompleteListener(IBslChangeFragmentListener iChangeFragmentListener) {
		changeFragmentListener = iChangeFragmentListener;
	}

	@Override
	public void notifyDataSetChanged() {
		// The base call redraws the outer rows first. The loop then hands each summary to the
		// inner adapter kept for its type, skipping types whose view has not been created yet.
		super.notifyDataSetChanged();
		if(mBslRecommendResList.size() != 0){
			for(WeeklySummary oilSort:mBslRecommendResList){
				switch (oilSort.getResType()) {
				case 1:
					// The check uses the kept adapter field, but the adapter that receives the
					// summary is read back from the kept grid view.
					if(movieCardGridViewAdapter != null){
						((MovieCardGridViewAdapter) movieGridView.getAdapter()).dataSetChanged(oilSort);
					}
					break;
				case 2:
					if(videoCardGridViewAdapter != null){
						((VideoCardGridViewAdapter)sVideoGridView.getAdapter()).dataSetChanged(oilSort);
					}
					break;
				case 3:
					if(appListView != null){
						((AppCardListViewAdapter)appListView.getAdapter()).dataSetChanged(oilSort);
					}
					break;
				case 4:
					if(gameListView != null){
						((AppCardListViewAdapter)gameListView.getAdapter()).dataSetChanged(oilSort);
					}
					break;
				case 5:
					if(imageListView != null){
						((ImageAlbumCardListViewAdapter)imageListView.getAdapter()).dataSetChanged(oilSort);
					}
					break;
				case 6:
					// For the ad card, the last slider's cached ads are cleared instead of
					// rebinding data.
					if (adSlideView != null) {
						adSlideView.clearAdCache();
					}
					break;
				}
			}	
			
		}
	}
	/**
	 * Opens the detail page of a clicked inner item and sends a click log, using the inner adapter
	 * it was built with.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{
		
		private BaseAdapter mAdapter;
		
		public ItemClickListener(BaseAdapter adapter) {
			super();
			this.mAdapter = adapter;
		}
		


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row id is cast to int and used as an index into the inner adapter, so this
			// relies on that adapter's ids matching positions; a null item is ignored.
			int itemId = (int) id;
			ResourceSummary data = (ResourceSummary) mAdapter.getItem(itemId);
			if (data != null) {
				LogBiz.getInstance(mContext).sendClickLog(data.getId(), "oil/recommend", "card");
				AppDetailActivity.startOnlineDetail(mContext, data.getId(), data.getDetailJson());
			}
		}
		
	}
}
