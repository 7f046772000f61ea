/*
 * Writes every checked-state change of a daily row's checkbox into the isVip flag of the item it
 * was bound with.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import tv.brivato.android.entities.vod.item.ListItem;

class DailyCheckListener implements OnCheckedChangeListener {

	final DailyAdapter adapter;
	final ListItem item;
	
	DailyCheckListener(DailyAdapter adapter, ListItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setVip(isChecked);
	}

}
