/*
 * Caches the six child views of one row so a recycled row can be rebound without looking them up
 * again.
 */
package tv.brivato.android.main.localFiles.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView nameView;
	TextView timeView;
	TextView sizeView;
	TextView countView;
	ImageView iconView;
	ImageView checkView;
	final LocalFileListAdapter adapter;

	ViewHolder(final LocalFileListAdapter adapter) {
		this.adapter = adapter;
	}
}
