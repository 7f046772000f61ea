/*
 * Closes the menu on any touch that reaches its content view, and consumes that touch.
 */
package tv.brivato.android.components.popup;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

  final PopupMenu popup;

  PopupTouchListener(PopupMenu popup) {
    this.popup = popup;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    popup.dismiss();

    return true;
  }
}
