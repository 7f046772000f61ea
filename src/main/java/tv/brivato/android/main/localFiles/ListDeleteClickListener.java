/*
 * Asks the user to confirm adding the selected files, using the cancel and dispatch labels and the
 * add_file_confirm_info message, and passes the answer to ListDeleteConfirmListener.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.popup.DialogHelper;

class ListDeleteClickListener implements View.OnClickListener {
    final LocalFileListActivity activity;

    ListDeleteClickListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showPopupConfirm(activity.context,
                R.string.cancel,
                R.string.dispatch_button,
                R.string.add_file_confirm_info,
                new ListDeleteConfirmListener(this));
    }
}
