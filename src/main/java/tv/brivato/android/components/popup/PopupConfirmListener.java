/*
 * Closes the confirm popup, then reports onConfirm, so code in onConfirm finds the popup already
 * dismissed.
 */
package tv.brivato.android.components.popup;

import android.view.View;
import android.widget.PopupWindow;

final class PopupConfirmListener implements View.OnClickListener {

  final PopupWindow popupWindow;
  final DialogCallback callback;

  PopupConfirmListener(PopupWindow popupWindow, DialogCallback callback) {
    this.popupWindow = popupWindow;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
    callback.onConfirm();
  }
}
