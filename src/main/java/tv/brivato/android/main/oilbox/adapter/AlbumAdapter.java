/*
 * Renders album rows: createView inflates the album layout and keeps its views in an
 * AlbumViewHolder tag, and bindView fills title, subtitle, cover and checkbox for each item. Cover
 * size and title width are recomputed on every bind from the display metrics of the hosting
 * Activity.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import tv.brivato.android.R;
import tv.brivato.android.entities.vod.item.AlbumItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class AlbumAdapter extends ItemAdapter {
	
	public AlbumAdapter(Context context, Checkable callback) {
		super(context, callback);
	}

	@Override
	protected View createView(ListItem item) {
		View view = inflater.inflate(R.layout.listview_item_imagealbum, null);
		
		AlbumViewHolder holder = new AlbumViewHolder();
		holder.title = (TextView) view.findViewById(R.id.album_title);
		holder.subtitle = (TextView) view.findViewById(R.id.album_subtitle);
		holder.cover = (ImageView) view.findViewById(R.id.background);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		holder.badge = (ImageView) view.findViewById(R.id.new_badge);
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindView(View view, ListItem item) {
		AlbumViewHolder holder = (AlbumViewHolder)view.getTag();
		
		holder.title.setText(item.getArea());	
		// bindView requires an AlbumItem here.
		AlbumItem albumItem = (AlbumItem)item;
		holder.subtitle.setText(albumItem.getName());		
		ImageLoader.getInstance().displayImage("file://" + item.getLanguage(), holder.cover);
		
		//cover fills the screen width with a 4:3 ratio
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		LayoutParams params = holder.cover.getLayoutParams();
		params.width = width;
		// Example: a 1080-pixel-wide screen gives an 810-pixel-high cover.
		params.height = (int) (width*0.75);
		holder.cover.setLayoutParams(params);
		
		if(!item.isCompleted()) {			
			holder.title.setTextColor(context.getResources().getColor(R.color.normal_child_color));
			holder.subtitle.setTextColor(context.getResources().getColor(R.color.normal_child_color));
		}
		else {			
			holder.title.setTextColor(context.getResources().getColor(R.color.channel_white));
			holder.subtitle.setTextColor(context.getResources().getColor(R.color.channel_white));
		}
		
		//make title's max width follow subtitle width
		holder.subtitle.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Measuring the subtitle first gives getMeasuredWidth() a value; the title may then use
		// the cover width minus that and the padding, e.g. 1080 - 300 - 40 = 740 pixels.
		holder.title.setMaxWidth(holder.cover.getLayoutParams().width-holder.subtitle.getMeasuredWidth()
				-context.getResources().getDimensionPixelSize(R.dimen.group_title_padding_big));
		
		// Setting the listener before setChecked makes a recycled checkbox write into this item
		// rather than the one it showed before; setChecked then only stores isVip() back.
		holder.checkBox.setOnCheckedChangeListener(new AlbumCheckListener(this, item));
		holder.checkBox.setChecked(item.isVip());
	}

}
