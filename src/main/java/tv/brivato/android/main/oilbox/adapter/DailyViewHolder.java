/*
 * Holds a daily row's title, checkbox and badge views.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DailyViewHolder extends BaseViewHolder {
	TextView title;
	CheckBox checkBox;
	ImageView badge;
}
