/*
 * Receives the answer to the delete confirmation popup: confirming with nothing selected only
 * shows a toast, otherwise the activity's scanFiles runs, and cancel does nothing.
 */
package tv.brivato.android.main.localFiles;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogCallback;

class DeleteConfirmListener implements DialogCallback {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // With an empty selectedFiles list this method never reaches scanFiles.
        if (parent.activity.selectedFiles.size() == 0) {
            ToastUtil.showToast(parent.activity.context, parent.activity.getResources().getString(R.string.no_delete_file_info));
        } else {
            parent.activity.scanFiles();
        }
    }

    @Override
    public void onCancel() {

    }
}
