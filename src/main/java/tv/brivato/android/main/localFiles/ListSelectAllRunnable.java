/*
 * Selects or deselects every eligible file in the list adapter, keeping three selection stores in
 * step: the activity's selectedPaths list, the static LocalFileService.selectedPaths map and the
 * activity's selectedPathMap. After the loop it sends message 2 with the boolean so
 * LocalFileListHandler sets the adapter's flags and redraws.
 */
package tv.brivato.android.main.localFiles;

import android.os.Message;

import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.entities.db.LocalFile;

class ListSelectAllRunnable implements Runnable {
    final LocalFileListActivity activity;
    final boolean selected;

    ListSelectAllRunnable(LocalFileListActivity activity, boolean selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void run() {
        int count = activity.adapter.getCount();
        for (int i = 0; i < count; i++) {
            LocalFile lf = activity.adapter.getFile(i);
            // Directories and files already added are skipped, so folders are never batch-selected
            // and existing entries are not selected again.
            if (lf.isDir()) {
                continue;
            }
            if (lf.isAdd()) {
                continue;
            }
            if (selected) {
                // isSelected reflects the state before this run; the adapter flags change only
                // when message 2 is handled.
                if (!lf.isSelected()) {
                    activity.selectedPaths.add(lf.getFilePath());
                    // Both maps use the path as key and as value.
                    LocalFileService.selectedPaths.put(lf.getFilePath(), lf.getFilePath());
                    activity.selectedPathMap.put(lf.getFilePath(), lf.getFilePath());
                }
            } else {
                if (lf.isSelected()) {
                    activity.selectedPaths.remove(lf.getFilePath());
                    LocalFileService.selectedPaths.remove(lf.getFilePath());
                    activity.selectedPathMap.remove(lf.getFilePath());
                }
            }
        }
        Message msg = Message.obtain();
        msg.obj = selected;
        msg.what = 2;
        activity.searchHelper.sendMessage(msg);
    }
}
