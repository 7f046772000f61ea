/*
 * Backs a list of hotspot transfer items, each a HotSpotData, with a type label, a title, a type
 * icon and a check icon per row. Callers fill the list with addResList and clear it with
 * removeAllData. They change selection one row at a time through changeCheckState, or in bulk
 * through allSelect. getView reads the current flags each time a row is drawn. None of these
 * mutators calls notifyDataSetChanged, so the caller must refresh the view after using them.
 */
package tv.brivato.android.main.wifi.hotspot.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.main.wifi.hotspot.model.HotSpotData;

/**
 * 热点文件列表的Adapter
 */
public class HotSpotResourceListAdapter extends BaseAdapter {

	private static final String TAG = "HotsoptResourceListAdapter";
	
	private Context mContext;
	private List<HotSpotData> mData;
	
	private int mSysVersion = Build.VERSION.SDK_INT;
		
	public HotSpotResourceListAdapter(Context context) {
		this.mContext = context;
		// Starts empty, so getCount is 0 until addResList runs.
		this.mData = new ArrayList<HotSpotData>();
	}
	

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public HotSpotData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay the same across removeAllData and
		// a refill.
		return position;
	}
	
	/**
	 * 添加显示列表
	 * @param list
	 */
	public void addResList(List<HotSpotData> list){
		// Appends after the existing rows, so two calls without removeAllData in between show
		// duplicates.
		this.mData.addAll(list);
	}
	
	/**
	 * 清空列表
	 */
	public void removeAllData(){
		// Passing the list to its own removeAll matches every element, so the list ends up empty.
		mData.removeAll(mData);
	}
	
	/**
	 * 改变发送作品的选择状态
	 * @param position
	 */
	public void changeCheckState(int position,boolean isChecked){
		// Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
		HotSpotData hotspotData = getItem(position);
		hotspotData.setSelect(isChecked);
	}
	
	/**
	 * 按类型批量选择：3全选，4全不选，5选择视频，6选择应用
	 * @param type
	 */
	public void allSelect(int type){
		// Codes outside 3 to 6 leave every flag as it was. Codes 5 and 6 only turn matching rows
		// on and never clear the others, so choosing 5 after 6 keeps both videos and apps
		// selected.
		switch (type) {
		case 3:
			for(HotSpotData data :mData){
				data.setSelect(true);
			}
			break;
		case 4:
			for(HotSpotData data:mData){
				data.setSelect(false);
			}
			break;
		case 5:
			for(HotSpotData data:mData){
				// The category comes from the item id through ChannelType.getType, and both MOVIE
				// and SHORT count as video.
				if(ChannelType.MOVIE.equals(ChannelType.getType(data.getId())) || 
						ChannelType.SHORT.equals(ChannelType.getType(data.getId()))){
					data.setSelect(true);
				}
			}
			break;
		case 6:
			for(HotSpotData data:mData){
				if(ChannelType.APP.equals(ChannelType.getType(data.getId()))){
					data.setSelect(true);
				}
			}
			break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are inflated and cached in a Holder only for new rows. Recycled rows reuse the
		// tag, so every field below is set on each call to overwrite the old row's data.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.phone_transfer_resource_item, null);
			holder = new Holder();
			holder.resType = (TextView) convertView.findViewById(R.id.phone_transfer_item_type);
			holder.resTitle = (TextView) convertView.findViewById(R.id.phone_transfer_item_title);
			holder.checkImg = (ImageView) convertView.findViewById(R.id.phone_transfer_item_check_icon);
			holder.type = (ImageView) convertView.findViewById(R.id.type_img);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		HotSpotData data = mData.get(position);
		
		String title = data.getTitle();
		String type = data.getType();
		holder.resType.setText(type);
		holder.resTitle.setText(title);
		
		holder.checkImg.setImageResource(getSelectBackground(data));
		holder.type.setImageResource(data.getTypeImg());
		
		return convertView;
	}
	
	//根据是否默认选择及当前的选择状态，选择图片
	private int getSelectBackground(HotSpotData data){
		// The default-selected flag wins: such a row shows the disabled icon whatever isSelect
		// holds. Otherwise isSelect alone picks the checked or unchecked icon.
		return data.isDefaultSelect()?R.drawable.bsl_unable:
			data.isSelect()?R.drawable.bsl_check:R.drawable.bsl_uncheck;
	}
	
	static class Holder{
		
		TextView resType;
		TextView resTitle;
		ImageView checkImg;
		ImageView type;
	} 
}
