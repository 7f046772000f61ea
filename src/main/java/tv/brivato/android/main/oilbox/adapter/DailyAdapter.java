/*
 * Renders daily rows with a title, a checkbox and a badge: createView builds the view and its
 * holder, and bindView fills them for each item.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class DailyAdapter extends ItemAdapter {
	
	public DailyAdapter(Context context, Checkable callback) {
		super(context, callback);
	}

	@Override
	protected View createView(ListItem item) {
		View view = inflater.inflate(R.layout.listview_item_vdaily, null);
		
		DailyViewHolder holder = new DailyViewHolder();
		holder.channelType = item.getDescription();	//mark channel type
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		holder.badge = (ImageView) view.findViewById(R.id.new_badge);
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindView(View view, ListItem item) {
		DailyViewHolder holder = (DailyViewHolder)view.getTag();
		
		holder.title.setText(item.getArea());
		// The badge is set visible or gone on every bind, so a recycled row never keeps the badge
		// of its previous item.
		if(item.isCompleted())
			holder.badge.setVisibility(View.VISIBLE);
		else
			holder.badge.setVisibility(View.GONE);
		
		// The listener goes on before setChecked so the checkbox writes into this item only;
		// setChecked then stores isVip() back unchanged.
		holder.checkBox.setOnCheckedChangeListener(new DailyCheckListener(this, item));
		holder.checkBox.setChecked(item.isVip());
	}

}
