/*
 * Base for the row renderers: getView reuses a recycled row only when its holder's channel type
 * matches the item's, otherwise calls the subclass's createView, and then always calls bindView.
 * Subclasses create and tag views in createView and fill them in bindView.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.Checkable;

public abstract class ItemAdapter implements ViewProvider {

	protected Context context;
	protected LayoutInflater inflater;
	protected Checkable callback;
	
	protected ItemAdapter(Context context, Checkable callback) {
		this.context = context;
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
	}
	
	protected abstract View createView(ListItem item);
	
	protected abstract void bindView(View view, ListItem item);

	@Override
	public View getView(View convertView, ListItem item) {
		if(convertView==null) {
			convertView = createView(item);
		} else {
			BaseViewHolder holder = (BaseViewHolder)convertView.getTag();
			if(holder!=null) {
				ChannelType holderType = ChannelType.getType(holder.channelType),
						    dataType = ChannelType.getType(item.getDescription());
				// Example: a row built for one channel type and an item of another type, or a type
				// that cannot be resolved, gets a freshly created view.
				if(holderType==null || dataType==null)
					convertView = createView(item);
				else {
					if(holderType.getType()!=dataType.getType())
						convertView = createView(item);
				}
			} else {
				convertView = createView(item);
			}
		}
		
		bindView(convertView, item);
		
		return convertView;
	}

}
