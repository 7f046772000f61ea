/*
 * Caches the child views of one local-item row so each bindView reaches them without repeated
 * findViewById lookups.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class LocalViewHolder extends BaseViewHolder {

    TextView title;
    SimpleDraweeView thumbnail;
    CheckBox checkBox;
    ImageView icon;

}
