/*
 * Holds the single title view of a timeline row.
 */
package tv.brivato.android.main.oilbox.adapter;

import android.widget.TextView;

class TimeLineViewHolder extends BaseViewHolder {
	TextView title;
}
