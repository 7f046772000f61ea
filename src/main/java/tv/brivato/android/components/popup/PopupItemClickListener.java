/*
 * On a row tap, records the row view's id as the menu's selectedId, closes the menu, and then
 * notifies its listener.
 */
package tv.brivato.android.components.popup;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

  final PopupMenu popup;

  PopupItemClickListener(PopupMenu popupMenu) {
    popup = popupMenu;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    popup.selectedId = view.getId();
    popup.dismiss();
    if (popup.listener != null) {
      // The arguments arrive as (view, row position from getItemId, row view id). The listener's
      // position parameter therefore receives the view id that PopupListAdapter set from the
      // item's typeId.
      popup.listener.onItemSelected(view, id, view.getId());
    }
  }
}
