/*
 * Makes a tap in the file browser either descend into a folder or toggle a file's selection.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;
import android.widget.AdapterView;

import tv.brivato.android.entities.db.LocalFile;
import tv.brivato.android.modules.log.DebugLog;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileListActivity activity;

    ListItemClickListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is used as the adapter index.
        LocalFile lf = activity.adapter.getFile((int) id);
        if (lf.isDir()) {
            DebugLog.verbose("LocalFileListActivity", "openChildFileList");
            // The folder's name and path become current before a breadcrumb is pushed and the list
            // is reloaded.
            activity.currentName = lf.getFileName();
            activity.currentPath = lf.getFilePath();
            activity.addPathCrumb();
            activity.refreshList();
        } else {
            DebugLog.verbose("LocalFileListActivity", "addLocalFile");
            // A plain file is only marked or unmarked here; adding happens later through the
            // confirm popup.
            activity.toggleSelection((int) id, view);
        }
    }
}
