/*
 * Closes a dialog and then reports onCancel, so the callback runs after the dialog is already
 * dismissed.
 */
package tv.brivato.android.components.popup;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

  final Dialog dialog;
  final DialogCallback callback;

  DialogCancelListener(Dialog dialog2, DialogCallback callback2) {
    dialog = dialog2;
    callback = callback2;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    callback.onCancel();
  }

}
