package tv.brivato.android.components.popup;

import android.view.View;

/**
 * Closes whichever dialog DialogHelper.currentDialog holds at click time, not a fixed dialog.
 */
final class DialogDismissListener implements View.OnClickListener {

  DialogDismissListener() {
  }

  @Override
  public void onClick(View v) {
    DialogHelper.currentDialog.dismiss();
  }
}
