/*
 * Closes the one dialog it was built with; createDialog attaches it to that dialog's dismiss
 * button.
 */
package tv.brivato.android.components.popup;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

  final Dialog dialog;

  DialogDismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}
