/*
 * Caches one recommendation card's views; OilRecommendAdapter2 stores it as the row tag and fills
 * it on each bind.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class OilRecommendHolder {

	final OilRecommendAdapter2 adapter;

	OilRecommendHolder(OilRecommendAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView title;
	TextView count;
	ImageView stateIcon;
	SimpleDraweeView cover;
}
