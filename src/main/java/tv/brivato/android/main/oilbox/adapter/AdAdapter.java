/*
 * Renders an ad row as one image: createView inflates the image layout and tags it with an
 * ImageViewHolder, and bindView reads that tag back to load the item's picture.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tv.brivato.android.R;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class AdAdapter extends ItemAdapter {

	public AdAdapter(Context context, Checkable callback) {
		super(context, callback);
	}

	@Override
	protected View createView(ListItem item) {
		View view = inflater.inflate(R.layout.listview_item_adimage, null);
		
		ImageViewHolder holder = new ImageViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.imageview);
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindView(View view, ListItem item) {
		ImageViewHolder holder = (ImageViewHolder)view.getTag();
		ImageLoader.getInstance().displayImage("file://" + item.getLanguage(), holder.image);
	}
}
