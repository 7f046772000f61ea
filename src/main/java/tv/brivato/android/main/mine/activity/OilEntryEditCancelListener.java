/*
 * Head button listener that leaves the oil list's edit mode if it is active, and hides the head's
 * right text in either case.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class OilEntryEditCancelListener implements HeadButtonListener {

  final DownloadActivity activity;


  OilEntryEditCancelListener(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.oilFragment.isEditMode()) {
      activity.oilFragment.exitEditMode();
    }
    activity.headView.setRightTextGone();
  }

}
