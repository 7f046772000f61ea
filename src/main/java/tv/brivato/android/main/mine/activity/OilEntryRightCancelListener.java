/*
 * Cancel action that HeadEditListener places on the head's right text when oil edit mode starts.
 * It leaves edit mode if it is still active and hides that text.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class OilEntryRightCancelListener implements HeadButtonListener {

  final HeadEditListener editListener;

  OilEntryRightCancelListener(HeadEditListener mEditListener) {
    this.editListener = mEditListener;
  }

  @Override
  public void onClick(View v) {
    if (editListener.activity.oilFragment.isEditMode()) {
      editListener.activity.oilFragment.exitEditMode();
    }
    editListener.activity.headView.setRightTextGone();
  }

}
