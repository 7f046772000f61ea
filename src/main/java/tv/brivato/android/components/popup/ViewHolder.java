/*
 * Caches a popup row's title view; PopupListAdapter stores the holder in the row's tag.
 */
package tv.brivato.android.components.popup;

import android.widget.TextView;

class ViewHolder {

  TextView title;

  final PopupListAdapter adapter;

  ViewHolder(PopupListAdapter adapter) {
    this.adapter = adapter;
  }
}
