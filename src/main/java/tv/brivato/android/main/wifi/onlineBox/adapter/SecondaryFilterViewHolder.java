/*
 * Holds one secondary filter row's label view; SecondaryFilterAdapter stores it in the row's tag
 * for reuse.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.widget.TextView;

class SecondaryFilterViewHolder {

    final SecondaryFilterAdapter adapter;
    TextView label;

    SecondaryFilterViewHolder(SecondaryFilterAdapter secondaryFilterAdapter) {
        this.adapter = secondaryFilterAdapter;
    }

}
