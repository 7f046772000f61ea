/*
 * Toggles edit mode for whichever list the download activity currently shows, and does nothing
 * when that list is empty. Entering the mode sets the head's right text to the cancel string, with
 * a cancel listener built from this listener. Leaving the mode through this button does not change
 * the right text.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.head.HeadButtonListener;
import tv.brivato.android.main.mine.oillist.DownloadFragment;
import tv.brivato.android.main.mine.oillist.OilEntryFragment;

// edit button
class HeadEditListener implements HeadButtonListener {

  final DownloadActivity activity;

  HeadEditListener(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // toggle edit mode of the oil list
    if (activity.currentFragment instanceof OilEntryFragment
        && !activity.oilFragment.isEmpty()) {
      // Only reached when the oil page is current and holds entries.
      if (activity.oilFragment.isEditMode()) {
        activity.oilFragment.exitEditMode();
      } else {
        activity.oilFragment.enterEditMode();
        activity.headView.setRightText(
            activity.getResources().getString(R.string.mine_cancel),
            new OilEntryRightCancelListener(this));
      }
    }

    // toggle selection mode of the download list
    if (activity.currentFragment instanceof DownloadFragment
        && !activity.downloadFragment.isEmpty()) {
      // Selection mode is the download list's counterpart to the oil list's edit mode and is
      // toggled the same way.
      if (activity.downloadFragment.isSelectionMode()) {
        activity.downloadFragment.exitSelectionMode();
      } else {
        activity.downloadFragment.enterSelectionMode();
        activity.headView.setRightText(
            activity.getResources().getString(R.string.mine_cancel),
            new DownloadRightCancelListener(this));
      }
    }
  }

}
