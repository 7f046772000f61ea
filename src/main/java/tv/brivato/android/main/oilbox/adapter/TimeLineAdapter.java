/*
 * Renders timeline rows for ad entities, showing only the entity's label: createView inflates the
 * timeline layout and tags a holder, and bindView sets its text.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.entities.vod.item.AdEntity;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public class TimeLineAdapter extends ItemAdapter {
	
	public TimeLineAdapter(Context context, Checkable callback) {
		super(context, callback);
	}

	@Override
	protected View createView(ListItem entity) {
		View view = inflater.inflate(R.layout.list_item_timeline, null);
		
		TimeLineViewHolder holder = new TimeLineViewHolder();
		holder.title = (TextView) view.findViewById(R.id.timeline_title);
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindView(View view, ListItem entity) {
		TimeLineViewHolder holder = (TimeLineViewHolder)view.getTag();
		
		// bindView requires an AdEntity; AdapterDispatcher routes only AdEntity items to this
		// adapter.
		AdEntity adItem = (AdEntity)entity;
		holder.title.setText(adItem.getLabel());
	}

}
