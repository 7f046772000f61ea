/*
 * Caches one history row's label and delete views; the adapter stores it as the row's tag so the
 * row can be reused.
 */
package tv.brivato.android.main.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
	TextView labelView;
	ImageView deleteView;
	
	final HistoryAdapter owner;
	
	HistoryViewHolder(HistoryAdapter owner) {
		this.owner = owner;
	}
}
