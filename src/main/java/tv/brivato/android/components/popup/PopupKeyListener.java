/*
 * Closes the PopupMenu on the back key if it is showing. It always returns false, so the event
 * still reaches other handlers.
 */
package tv.brivato.android.components.popup;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {

  final PopupMenu popup;

  PopupKeyListener(PopupMenu popup) {
    this.popup = popup;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (popup.isShowing()) {
        popup.dismiss();
      }
    }
    return false;
  }
}
