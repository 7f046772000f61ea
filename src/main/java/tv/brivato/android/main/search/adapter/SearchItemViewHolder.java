/*
 * Holds one result card's title, poster and badge views; SearchAdapter stores it as the card's tag
 * so recycled cards skip the view lookups.
 */
package tv.brivato.android.main.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class SearchItemViewHolder {
    TextView titleView;
    SimpleDraweeView posterView;
    ImageView badgeView;

	final SearchAdapter owner;
	
	SearchItemViewHolder(SearchAdapter owner) { 
		this.owner = owner;
	}
}
