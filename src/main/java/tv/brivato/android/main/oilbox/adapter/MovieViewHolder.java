/*
 * Caches the views of one movie row. MovieItemAdapter.createView fills it once, and every bind
 * reads it back through the view tag.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class MovieViewHolder extends BaseViewHolder {

    TextView title;
    TextView subtitle;
    SimpleDraweeView thumbnail;
    TextView year;
    TextView rating;
    ImageView icon;
    ImageView badge;
    CheckBox checkBox;
    TextView director;
    TextView actors;

}
