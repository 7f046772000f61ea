/*
 * Shows short-video resources as rows with a poster, a title and a download button whose state
 * comes from each item's selected and oiling flags. addData fills the list, getView binds rows and
 * handles download clicks, and dataChanged marks an item as finished when a success event arrives.
 * A click either queues the item locally on a mobile network or starts it at once. Either way, it
 * then flags the item as oiling in the caller's list.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.biz.OilDataBiz;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.ToastBottom;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.oilbox.factory.ViewHolder;
import tv.brivato.android.main.wifi.oilList.fragment.OilResourceFragment;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.modules.events.oil.OilItemSuccessEvent;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtil;
import tv.brivato.android.utils.ThreadPool;

public class OilSvideoAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Shown rows; addData copies the caller's items into this list, so both lists hold the same
	 * objects.
	 */
	private ArrayList<ResourceSummary> mList = new ArrayList<ResourceSummary>();
	/**
	 * The list last passed to addData, kept so the click handler can flag an item by position.
	 * Since its objects are shared with mList, the flag shows on the next redraw.
	 */
	private List<ResourceSummary> mOriginalData;
	
	public OilSvideoAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addData(List<ResourceSummary> data){
		mList.clear();
		mList.addAll(data);
		// Stored as given, not copied, so later changes the caller makes to that list are seen
		// here.
		mOriginalData = data;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SVideoViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SVideoViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oilbox_svideo_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.bodyTitleTxt);
			viewHolder.tag = (TextView) convertView.findViewById(R.id.card_body_tag);
			viewHolder.poster = (SimpleDraweeView) convertView.findViewById(R.id.posterImg);
			viewHolder.play = (ImageView) convertView.findViewById(R.id.bodyPlay);
			viewHolder.moreBtn = (ImageView) convertView.findViewById(R.id.card_more_btn);
			// Every row in this list hides the more button and shows the download button.
			viewHolder.moreBtn.setVisibility(View.GONE);
			viewHolder.downloadbtn = (Button) convertView.findViewById(R.id.card_download_btn);
			viewHolder.downloadbtn.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SVideoViewHolder) convertView.getTag();
		}
		
		final ResourceSummary data = mList.get(position);
		viewHolder.title.setText(data.getTitle());
		viewHolder.poster.setImageURI(Uri.parse(data.getCover()));
		viewHolder.play.setVisibility(View.VISIBLE);

		// Button state by priority: an already selected item shows downloaded and disabled, an
		// oiling item shows downloading and disabled, and anything else shows an enabled download
		// button. Each branch sets every property because rows are recycled.
		if(data.isDefaultSelect()){
			viewHolder.downloadbtn.setBackgroundResource(R.drawable.bsl_recommend_app_open);
			viewHolder.downloadbtn.setText(mContext.getResources().getString(R.string.config_downloaded));
			viewHolder.downloadbtn.setEnabled(false);
		}else if(data.isOiling()){
			viewHolder.downloadbtn.setBackgroundResource(R.drawable.bsl_recommend_app_open);
			viewHolder.downloadbtn.setText(mContext.getResources().getString(R.string.config_check_update_dialog_downloading));
			viewHolder.downloadbtn.setEnabled(false);
		}else{
			viewHolder.downloadbtn.setBackgroundResource(R.drawable.bls_recommend_app_install_download_btn_bg);
			viewHolder.downloadbtn.setText(mContext.getResources().getString(R.string.config_check_update_dialog_download));
			viewHolder.downloadbtn.setEnabled(true);
		}
		// Final copy so the click listener can update this row's button.
		final SVideoViewHolder holder = viewHolder;
		
		viewHolder.downloadbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogBiz.getInstance(mContext).sendClickLog(data.getId(), "oil/video", "12");
				// Storage check: with 100 available and a size of 150, 100 - 150 is negative, so
				// only the storage toast appears and nothing is queued.
				long sdcardAvailableSize = OilResourceFragment.getAvailableStorage(mContext);
				if(sdcardAvailableSize - data.getSize() < 0){
					OilResourceFragment.showStorageToast(mContext);
				}else{
					// The button switches to downloading at once, before the item is saved or
					// started, so repeated taps are blocked.
					holder.downloadbtn.setText(mContext.getResources().getString(R.string.config_check_update_dialog_downloading));
					holder.downloadbtn.setBackgroundResource(R.drawable.bsl_recommend_app_open);
					holder.downloadbtn.setEnabled(false);
					final OilItem oilResource = new OilItem(data.getId(), 
							data.getId(), 
							data.getTitle(), 
							data.getSize(), 
							data.getRole(), 
						    data.getEditorId(),
							data.getWeekly(),
							true, 
							data.getDetailJson(),
							NetworkType.JYB.getCode(),
							BslOilBiz.PACKAGE_VERSION);
					// On a 2G/3G network the item is only written to the database, with status 3
					// and the current time as its creation time. Otherwise it is passed to
					// OilManager as a one-element array to start.
					boolean isMobile = NetworkUtil.is2G3GEnabled(mContext);
					if (isMobile) {
						//移动网络下只保存到本地，不立即下载
						ToastBottom.showAutoDismiss(mContext, mContext.getString(R.string.add_recommend_list_3g_prompt));
						oilResource.setStatus(3);
						oilResource.setCTime(System.currentTimeMillis());
						OilDataBiz iDataBiz = OilDataBiz.getInstance(mContext);
						iDataBiz.saveToOilDb(oilResource);
				} else {
					OilItem[] items = new OilItem[1];
					items[0] = oilResource;
					OilManager.getInstance(mContext).startOil(items, null);
				}
					// The oiling flag is set on the single-thread pool by position in
					// mOriginalData. The position must still be valid in that list, or get throws
					// on that thread.
					ThreadPool.getSingleThreadPool().execute(new Runnable() {
						
						@Override
						public void run() {
							if(mOriginalData != null && mOriginalData.get(position) != null){
								ResourceSummary summary = mOriginalData.get(position);
								summary.setOiling(true);
							}
						}
					});
				}
			}
		});
		return convertView;
	}
	/**
	 * Holds the looked-up views of one row and is stored as the row view's tag.
	 */
	static class SVideoViewHolder extends ViewHolder{
		TextView title;
		TextView tag;
		SimpleDraweeView poster;
		ImageView play;
		ImageView moreBtn;
		Button downloadbtn;
	}

	/**
	 * Marks the first row with the finished item's id as downloaded and no longer oiling, then
	 * redraws; with no match nothing changes.
	 */
	public void dataChanged(OilItemSuccessEvent event) {
		String successId = event.getOilEntry().getId();
		for(ResourceSummary resourceSummary:mList){
			if(resourceSummary.getId().equals(successId)){
				resourceSummary.setDefaultSelect(true);
				resourceSummary.setOiling(false);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
