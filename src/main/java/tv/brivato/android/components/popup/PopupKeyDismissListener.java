/*
 * Closes a popup on the back key and consumes the event; other keys pass on. The key action is not
 * checked, so both the press and the release of back trigger a dismiss.
 */
package tv.brivato.android.components.popup;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupKeyDismissListener implements View.OnKeyListener {

  final PopupWindow popupWindow;

  PopupKeyDismissListener(PopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean consume = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.popupWindow.dismiss();
      consume = true;
    }
    return consume;
  }
}
