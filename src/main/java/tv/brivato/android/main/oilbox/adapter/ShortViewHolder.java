/*
 * Holds a short-video row's title, subtitle, cover, icon and checkbox views.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ShortViewHolder extends BaseViewHolder {
	TextView title;
	TextView subtitle;
	SimpleDraweeView cover;
	ImageView icon;
	CheckBox checkBox;
}
