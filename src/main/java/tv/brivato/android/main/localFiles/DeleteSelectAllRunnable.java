/*
 * Selects or clears every row of the delete screen's adapter by updating activity.selectedFiles
 * item by item, then sends message 2 carrying the boolean so LocalFileDeleteHandler sets the
 * adapter flags and redraws.
 */
package tv.brivato.android.main.localFiles;

import android.os.Message;

import tv.brivato.android.entities.db.LocalFile;

class DeleteSelectAllRunnable implements Runnable {
    final LocalFileDeleteActivity activity;
    final boolean selectAll;

    DeleteSelectAllRunnable(LocalFileDeleteActivity activity, boolean selectAll) {
        this.activity = activity;
        this.selectAll = selectAll;
    }

    @Override
    public void run() {
        int count = activity.adapter.getCount();
        for (int i = 0; i < count; i++) {
            LocalFile lf = activity.adapter.getFile(i);
            if (selectAll) {
                // isSelected still holds the state from before this run, so only unselected rows
                // are added and only selected rows are removed.
                if (!lf.isSelected()) {
                    activity.selectedFiles.add(lf);
                }
            } else {
                if (lf.isSelected()) {
                    activity.selectedFiles.remove(lf);
                }
            }
        }
        Message msg = Message.obtain();
        // Boxed to Boolean here; LocalFileDeleteHandler casts it back.
        msg.obj = selectAll;
        msg.what = 2;
        activity.deleter.sendMessage(msg);
    }
}
