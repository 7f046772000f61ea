/*
 * Keeps an album item's isVip flag in step with its row checkbox: each checked-state change is
 * written into the item captured at bind time.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import tv.brivato.android.entities.vod.item.ListItem;

class AlbumCheckListener implements OnCheckedChangeListener {

	final AlbumAdapter adapter;
	final ListItem item;
	
	AlbumCheckListener(AlbumAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setVip(isChecked);
	}

}
