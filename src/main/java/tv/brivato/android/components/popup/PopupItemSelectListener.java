/*
 * Called by PopupMenu's row click handler with the tapped row view and its ids.
 */
package tv.brivato.android.components.popup;

import android.view.View;

public interface PopupItemSelectListener {
  void onItemSelected(View view, long id, int position);
}
