/*
 * Dispatches clicks on the fragment's two bottom buttons, and the action depends on the fragment's
 * editMode at click time. In normal mode the buttons start or pause every entry. In edit mode they
 * check or uncheck all rows, or confirm deleting the checked ones.
 */
package tv.brivato.android.main.mine.oillist;

import android.view.View;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogHelper;

class OilButtonClickListener implements View.OnClickListener {

    OilButtonClickListener(OilEntryFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_button:
                // In edit mode the main button deletes the checked items after a confirmation, and
                // with nothing checked it shows a toast. Outside edit mode it runs pauseAll.
                if (downloadFragment.editMode) {
                    // The checked ids are only tested for emptiness here, and the confirm callback
                    // receives just the fragment.
                    List<String> checkin = downloadFragment.adapter.getCheckedItems();
                    if (checkin.isEmpty()) {
                        ToastUtil.show(downloadFragment.getActivity(), downloadFragment.getActivity().getResources().getString(R.string.manage_empty));
                    } else {
                        DialogHelper.showPopupConfirm(downloadFragment.getActivity(), R.string.string_tip,
                                R.string.cancel, R.string.delete_, new RefreshAfterConfirmCallback(downloadFragment));
                    }
                } else {
                    downloadFragment.pauseAll();
                }
                break;
            case R.id.left_button:
                // In edit mode the left button flips between checking all and unchecking all,
                // based on adapter.allChecked, then redraws the list. Outside edit mode it calls
                // startDownload.
                if (downloadFragment.editMode) {
                    if (!downloadFragment.adapter.allChecked) {
                        downloadFragment.adapter.checkAll();
                    } else {
                        downloadFragment.adapter.uncheckAll();
                    }
                    downloadFragment.refreshList();
                } else {
                    downloadFragment.startDownload();
                }
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }


    }

    final OilEntryFragment downloadFragment;
}
