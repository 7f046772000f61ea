/*
 * Holds a weekly row's title, cover, checkbox and subtitle views.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class WeeklyViewHolder extends BaseViewHolder {
	TextView title;
	SimpleDraweeView cover;
	CheckBox checkBox;
	TextView subtitle;
}
