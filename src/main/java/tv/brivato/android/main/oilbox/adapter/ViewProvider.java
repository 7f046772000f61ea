/*
 * Returns the row view for a list item, given a possibly recycled view.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.view.View;

import tv.brivato.android.entities.vod.item.ListItem;

public interface ViewProvider {

	public View getView(View view, ListItem item);
	
}
