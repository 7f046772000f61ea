/*
 * Handles the delete button on the delete screen by asking the user to confirm in a popup with
 * cancel and delete labels and a confirm message, then hands the answer to a
 * DeleteConfirmListener.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.popup.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final LocalFileDeleteActivity activity;

    DeleteClickListener(LocalFileDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passing this lets the callback reach the activity through parent.activity.
        DialogHelper.showPopupConfirm(activity.context,
                R.string.cancel,
                R.string.delete,
                R.string.delete_file_confirm_info,
                new DeleteConfirmListener(this));
    }
}
