/*
 * Handles the file list's header "more" button; a click calls initSubHomeMoreMenu with the pressed
 * button view.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class ListMoreMenuListener implements HeadButtonListener {
    final LocalFileListActivity activity;

    ListMoreMenuListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btnView) {
        activity.initSubHomeMoreMenu(btnView);
    }
}
