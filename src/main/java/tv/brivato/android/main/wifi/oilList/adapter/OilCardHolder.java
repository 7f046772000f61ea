/*
 * Keeps the views of one ResourceListAdapter row for rebinding when recycled; RecommendOilListener
 * updates its progressButton directly.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.brivato.android.components.ProgressButton;

class OilCardHolder {

	final ResourceListAdapter adapter;

	OilCardHolder(ResourceListAdapter adapter) {
		this.adapter = adapter;
	}

	ProgressButton progressButton;
	TextView title;
	TextView size;
	TextView brief;
	SimpleDraweeView cover;
}
