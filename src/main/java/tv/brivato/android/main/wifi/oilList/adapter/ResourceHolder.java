/*
 * Caches one horizontal card's views; ResourceAdapter keeps it as the row tag to skip repeated
 * lookups.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ResourceHolder {

	final ResourceAdapter adapter;

	ResourceHolder(ResourceAdapter adapter) {
		this.adapter = adapter;
	}

	TextView score;
	TextView title;
	SimpleDraweeView cover;
}
