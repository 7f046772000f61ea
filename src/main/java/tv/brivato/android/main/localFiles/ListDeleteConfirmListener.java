/*
 * Handles the add confirmation from the file list: confirming with no selected paths shows a toast
 * through the application context, otherwise the activity's commitSelection runs, and cancel does
 * nothing.
 */
package tv.brivato.android.main.localFiles;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogCallback;

class ListDeleteConfirmListener implements DialogCallback {
    final ListDeleteClickListener parent;

    ListDeleteConfirmListener(ListDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // commitSelection is only reached with at least one path selected.
        if (parent.activity.selectedPaths.size() == 0) {
            ToastUtil.showToast(parent.activity.getApplication(), parent.activity.getApplication().getResources().getString(R.string.no_delete_file_info));
        } else {
            parent.activity.commitSelection();
        }
    }

    @Override
    public void onCancel() {

    }
}
