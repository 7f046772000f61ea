/*
 * Handles the delete button of the DownloadFragment selection list. Without an adapter the click
 * does nothing, and with nothing selected a toast is shown. Otherwise a confirmation popup opens,
 * and its DeleteConfirmCallback receives the fragment, the adapter and the selected items and
 * performs the removal.
 */
package tv.brivato.android.main.mine.oillist;

import android.view.View;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;

class DeleteClickListener implements View.OnClickListener {

    DeleteClickListener(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        OilBoxAdapter oilBoxAdapter = downloadFragment.getAdapter();
        // getAdapter may return null, so the click is ignored in that case.
        if (oilBoxAdapter != null) {
            List<ListItem> selected = oilBoxAdapter.getSelectedItems();
            if (selected.isEmpty()) {
                ToastUtil.show(downloadFragment.getActivity(), downloadFragment.getActivity().getResources().getString(R.string.manage_empty));
            } else {
                // The selected list read above is the one the callback later removes and passes to
                // DeleteTask.
                DialogHelper.showPopupConfirm(downloadFragment.getActivity(), R.string.string_tip, R.string.cancel, R.string.delete_,
                        new DeleteConfirmCallback(downloadFragment, oilBoxAdapter, selected));
            }
        }
    }

    final DownloadFragment downloadFragment;
}
