/*
 * Handles the file list's header back button by delegating all back handling to the activity's
 * navigateUp.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class ListBackClickListener implements HeadButtonListener {
    final LocalFileListActivity activity;

    ListBackClickListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btnView) {
        activity.navigateUp();
    }
}
