/*
 * Maps a choice in the file list's popup menu to deleteFiles: typeId 1 passes true, and every
 * other typeId passes false, so typeId 0 and typeId 3 both take the false path.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

import tv.brivato.android.components.popup.PopupItemSelectListener;
import tv.brivato.android.modules.log.DebugLog;

class ListPopupMenuListener implements PopupItemSelectListener {
    final LocalFileListActivity activity;

    ListPopupMenuListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, long id, int typeId) {
        DebugLog.debug("LocalFileListActivity", "setOnPopupMenuClickListener==" + id + "==typeId==" + typeId);
        if (typeId == 1) {
            activity.deleteFiles(true);
        } else {
            activity.deleteFiles(false);
        }
    }
}
