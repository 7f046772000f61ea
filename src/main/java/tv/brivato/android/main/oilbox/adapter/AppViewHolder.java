/*
 * Holds an app row's views, including both install and open buttons, of which bindView shows one.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class AppViewHolder extends BaseViewHolder {
	TextView title;
	SimpleDraweeView cover;
	CheckBox checkBox;
	TextView actionText;
	ImageView installButton;
	ImageView openButton;
	TextView remark;
}
