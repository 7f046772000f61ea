/*
 * Holds one album row's views so bindView can skip repeated lookups.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder extends BaseViewHolder {
	TextView title;
	TextView subtitle;
	ImageView cover;
	CheckBox checkBox;
	ImageView badge;
}
