/*
 * Applies background results to the delete screen: message 1 fills the adapter with the loaded
 * files, message 2 marks every row selected or unselected, and other codes are ignored.
 */
package tv.brivato.android.main.localFiles;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class LocalFileDeleteHandler extends WeakHandler<LocalFileDeleteActivity> {
    public LocalFileDeleteHandler(LocalFileDeleteActivity reference) {
        super(reference);
    }

    @Override
    protected void onMessage(LocalFileDeleteActivity reference, Message msg) {
        boolean selected;
        switch (msg.what) {
            case 1:
                // A null or empty list leaves the adapter as it is.
                if (reference.files != null && reference.files.size() != 0) {
                    reference.adapter.addFiles(reference.files);
                    reference.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // msg.obj is the Boolean set by DeleteSelectAllRunnable.
                selected = (boolean) msg.obj;
                reference.adapter.selectAll(selected);
                reference.adapter.notifyDataSetChanged();
                break;
        }
    }
}
