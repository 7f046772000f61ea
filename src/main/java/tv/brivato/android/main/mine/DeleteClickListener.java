/*
 * Handles the delete button of the favorites edit bar: it reads the items checked in the
 * fragment's adapter, shows a toast when none are checked, and otherwise opens a confirm popup
 * whose DeleteConfirmCallback carries the fragment, the adapter and the checked list. Nothing
 * happens before the first load has set an adapter.
 */
package tv.brivato.android.main.mine;

import android.view.View;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;

class DeleteClickListener implements View.OnClickListener {

    final MineFavoriteFragment fragment;

    DeleteClickListener(MineFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OilBoxAdapter adapter = fragment.getOilBoxAdapter();
        if (adapter != null) {
            List<ListItem> selectedItems = adapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.select_toast));
            } else {
                DialogHelper.showPopupConfirm(fragment.getActivity(), R.string.sure_cancel_collect, R.string.btn_cancle, R.string.btn_sure,
                        new DeleteConfirmCallback(fragment, adapter, selectedItems));
            }
        }
    }
}
