/*
 * Refreshes the fragment's list once FragmentLoadRunnable has loaded files; message 1 is the only
 * code it acts on.
 */
package tv.brivato.android.main.localFiles;

import android.os.Message;
import android.view.View;

import tv.brivato.android.utils.WeakHandler;

class LocalFileFragmentHandler extends WeakHandler<LocalFileFragment> {
    public LocalFileFragmentHandler(LocalFileFragment reference) {
        super(reference);
    }

    @Override
    protected void onMessage(LocalFileFragment reference, Message msg) {
        switch (msg.what) {
            case 1:
                // The adapter is emptied first, so a reload replaces the rows instead of appending
                // to them.
                reference.adapter.clear();
                reference.adapter.notifyDataSetChanged();
                // With no files the storage info view is hidden; with at least one it is shown
                // after the rows are added.
                if (reference.files == null || reference.files.size() == 0) {
                    reference.storageInfoView.setVisibility(View.GONE);
                } else {
                    reference.adapter.addFiles(reference.files);
                    reference.adapter.notifyDataSetChanged();
                    reference.storageInfoView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
