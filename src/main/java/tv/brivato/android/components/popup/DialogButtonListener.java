/*
 * Handles the confirm button of a dialog from createConfirmDialog. It always calls onConfirm
 * first. It then closes the dialog, except for view type 3, where it keeps the dialog open and
 * swaps to its second layout.
 */
package tv.brivato.android.components.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import tv.brivato.android.R;

final class DialogButtonListener implements View.OnClickListener {

  final DialogCallback callback;
  final int viewType;
  final Dialog dialog;

  DialogButtonListener(DialogCallback callback2, int viewType2, Dialog dialog2) {
    callback = callback2;
    viewType = viewType2;
    dialog = dialog2;
  }

  @Override
  public void onClick(View v) {
    callback.onConfirm();
    // switchViews with type 3 hides dialog_layout_1 and shows dialog_layout_2.
    if (viewType == 3) {
      LinearLayout view1 = (LinearLayout) dialog.findViewById(R.id.dialog_layout_1);
      LinearLayout view2 = (LinearLayout) dialog.findViewById(R.id.dialog_layout_2);
      DialogHelper.switchViews(viewType, view1, view2);
    } else {
      dialog.dismiss();
    }
  }
}
