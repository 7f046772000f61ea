/*
 * Holds one filter row's label view; FilterAdapter stores it in the row's tag for reuse.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

import android.widget.TextView;

class FilterViewHolder {
    final FilterAdapter adapter;
    TextView label;

    FilterViewHolder(FilterAdapter filterAdapter) {
        this.adapter = filterAdapter;
    }

}
