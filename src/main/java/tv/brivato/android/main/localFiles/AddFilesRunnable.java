/*
 * Commits the chosen paths to local file storage in one batch, then empties both the activity's
 * selection and the shared static selection.
 */
package tv.brivato.android.main.localFiles;

import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.modules.log.DebugLog;

class AddFilesRunnable implements Runnable {
    final LocalFileListActivity activity;

    AddFilesRunnable(LocalFileListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.localFileBiz.addFilesBatch(activity.selectedPaths);
        // Both clears come after the batch call; clearing first would hand addFilesBatch an empty
        // list.
        activity.selectedPaths.clear();
        LocalFileService.selectedPaths.clear();
        DebugLog.verbose("LocalFileListActivity", "添加文件成功");
    }
}
