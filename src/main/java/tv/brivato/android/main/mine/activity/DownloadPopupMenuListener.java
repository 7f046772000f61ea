/*
 * Popup menu listener for the download activity. It logs the selected item's id and position, then
 * switches the activity to the page at that position; the id is used only in the log line.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.popup.PopupItemSelectListener;
import tv.brivato.android.modules.log.DebugLog;

class DownloadPopupMenuListener implements PopupItemSelectListener {

  final DownloadActivity activity;

  DownloadPopupMenuListener(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(View filterContainer, long id, int position) {
    DebugLog.debug("DownloadActivity",
        "setOnPopupMenuClickListener==" + id + "==typeId==" + position);
    activity.switchPage(position);
  }

}
