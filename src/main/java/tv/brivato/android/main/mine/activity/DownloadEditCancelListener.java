/*
 * Head button listener that leaves the download list's selection mode if it is active, and hides
 * the right head text whether or not selection mode was on.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class DownloadEditCancelListener implements HeadButtonListener {

  final DownloadActivity activity;

  DownloadEditCancelListener(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.downloadFragment.isSelectionMode()) {
      activity.downloadFragment.exitSelectionMode();
    }
    activity.headView.setRightTextGone();
  }

}
