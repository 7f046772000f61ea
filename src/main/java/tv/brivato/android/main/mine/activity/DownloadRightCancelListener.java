/*
 * Cancel action that HeadEditListener places on the head's right text when download selection
 * starts. It ends selection mode if it is still active and hides that text, reaching the activity
 * through the edit listener.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class DownloadRightCancelListener implements HeadButtonListener {

  final HeadEditListener editListener;

  DownloadRightCancelListener(HeadEditListener mEditListener) {
    this.editListener = mEditListener;
  }

  @Override
  public void onClick(View v) {
    if (editListener.activity.downloadFragment.isSelectionMode()) {
      editListener.activity.downloadFragment.exitSelectionMode();
    }
    editListener.activity.headView.setRightTextGone();
  }

}
