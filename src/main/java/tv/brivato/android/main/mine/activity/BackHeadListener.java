/*
 * Head-bar button listener that closes the download activity on click and keeps no state of its
 * own.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

// back button
class BackHeadListener implements HeadButtonListener {

  final DownloadActivity activity;

  BackHeadListener(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // close
    activity.closeActivity();
  }

}
