/*
 * Renders weekly rows with title, cover, subtitle and checkbox: createView inflates the layout and
 * tags a WeeklyViewHolder, and bindView fills it from a SectionItem. Text colors and check state
 * are set on every bind, so nothing carries over from a recycled row.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.entities.vod.item.SectionItem;
import tv.brivato.android.main.oilbox.Checkable;

public class WeeklyAdapter extends ItemAdapter {
	
	public WeeklyAdapter(Context context, Checkable callback) {
		super(context, callback);
	}

	@Override
	protected View createView(ListItem item) {
		View view = inflater.inflate(R.layout.listview_item_vweekly, null);
		
		WeeklyViewHolder holder = new WeeklyViewHolder();
		holder.channelType = item.getDescription();	//mark channel type
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.cover = (SimpleDraweeView) view.findViewById(R.id.imageview);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		holder.subtitle = (TextView) view.findViewById(R.id.textview);
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindView(View view, ListItem item) {
		WeeklyViewHolder holder = (WeeklyViewHolder)view.getTag();
		
		// bindView requires a SectionItem; other ListItem types fail this cast.
		SectionItem sectionItem = (SectionItem)item;
		holder.title.setText(item.getArea());
		holder.cover.setImageURI(Uri.parse("file://" + item.getLanguage()));
		// Incomplete items use normal_child_color and completed ones channel_focus_color, for
		// title and subtitle alike.
		if(!item.isCompleted()) {
			int color = context.getResources().getColor(R.color.normal_child_color);
			holder.title.setTextColor(color);
			holder.subtitle.setTextColor(color);
		}
		else {
			int color = context.getResources().getColor(R.color.channel_focus_color);
			holder.title.setTextColor(color);
			holder.subtitle.setTextColor(color);
		}
		// The subtitle is cleared when description2 is empty, so a recycled row does not
		// show another item's subtitle.
		if(StringUtils.isNotEmpty(sectionItem.getDescription2())) {
			holder.subtitle.setText(sectionItem.getDescription2());
		}
		else {
			holder.subtitle.setText("");
		}
				
		// The listener is set before setChecked so the change is written into this item, not the
		// row's previous one.
		holder.checkBox.setOnCheckedChangeListener(new WeeklyCheckListener(this, item));
		holder.checkBox.setChecked(item.isVip());
	}

}
