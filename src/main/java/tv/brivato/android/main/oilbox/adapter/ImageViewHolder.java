/*
 * Holds the single image view of an ad row.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.ImageView;

class ImageViewHolder extends BaseViewHolder {
	ImageView image;
}
