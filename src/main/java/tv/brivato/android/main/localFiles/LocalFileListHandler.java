/*
 * Shows the file browser's search or load results and applies select-all changes. Message 1 adds
 * activity.files to the adapter or, when that list is null or empty, reveals the cancel button;
 * message 2 sets every row's selection flag from the boxed boolean.
 */
package tv.brivato.android.main.localFiles;

import android.os.Message;
import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.utils.WeakHandler;

class LocalFileListHandler extends WeakHandler<LocalFileListActivity> {
    public LocalFileListHandler(LocalFileListActivity reference) {
        super(reference);
    }

    @Override
    protected void onMessage(LocalFileListActivity reference, Message msg) {
        boolean selected;
        switch (msg.what) {
            case 1:
                if (reference.files == null || reference.files.size() == 0) {
                    // The label depends on the search box: blank text shows the cancel label,
                    // while typed text shows the clear label, so a search for "abc" that finds
                    // nothing offers to clear it.
                    if (org.apache.commons.lang3.StringUtils.isBlank(reference.searchEdit.getText())) {
                        reference.cancelButton.setText(R.string.cancel);
                    } else {
                        reference.cancelButton.setText(R.string.video_clear);
                    }
                    reference.cancelButton.setVisibility(View.VISIBLE);
                } else {
                    reference.adapter.addFiles(reference.files);
                    reference.adapter.notifyDataSetChanged();
                    // Dropping focus here lets SearchFocusListener decide whether searchResultView
                    // shows.
                    reference.searchEdit.clearFocus();
                }
                break;
            case 2:
                selected = (boolean) msg.obj;
                reference.adapter.selectAll(selected);
                reference.adapter.notifyDataSetChanged();
                break;
        }
    }
}
