/*
 * Plain holder for one row's child views: a thumbnail, text fields, a progress bar, two icons and
 * a checkbox. It has no behaviour of its own.
 */
package tv.brivato.android.main.mine.oillist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    /** thumb */
    ImageView thumbView;
    /** title */
    TextView nameText;
    /**
     * The row's size, speed and time text views.
     */
    TextView sizeText;
    TextView speedText;
    TextView timeText;
    /** percent text */
    TextView percentText;
    /** progress */
    ProgressBar progressBar;
    /** icon */
    ImageView statusIcon;
    /** icon */
    ImageView actionIcon;
    /** select */
    CheckBox checkBox;
}
