/*
 * Writes every checked-state change of a short-video row's checkbox into the isVip flag of the
 * item it was bound with.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import tv.brivato.android.entities.vod.item.ListItem;

class ShortCheckListener implements OnCheckedChangeListener {

	final SVideoItemAdapter adapter;
	final ListItem item;
	
	ShortCheckListener(SVideoItemAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setVip(isChecked);
	}

}
