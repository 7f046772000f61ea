/*
 * Runs when the user confirms a delete. It first updates the on-screen list and leaves selection
 * mode, then starts DeleteTask to delete the same items in the background. Cancelling does
 * nothing.
 */
package tv.brivato.android.main.mine.oillist;

import java.util.List;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;

class DeleteConfirmCallback implements DialogCallback {

    public DeleteConfirmCallback(DownloadFragment downloadFragment, OilBoxAdapter oilBoxAdapter, List selected) {
        this.downloadFragment = downloadFragment;
        adapter = oilBoxAdapter;
        this.selected = selected;
    }

    @Override
    public void onConfirm() {
        List<ListItem> items = adapter.getItems();
        // List.remove skips any selected item that is no longer in the adapter's list.
        for (ListItem listItem : selected) {
            items.remove(listItem);
        }
        // The fragment's empty flag follows whether any item is left after the removal.
        if (items.size() > 0) {
            downloadFragment.empty = false;
        } else {
            downloadFragment.empty = true;
        }
        adapter.notifyDataSetChanged();
        downloadFragment.exitSelectionMode();
        (new DeleteTask(downloadFragment, selected)).execute(new Void[0]);
    }

    /**
     * Cancelling leaves both the items and the selection untouched.
     */
    @Override
    public void onCancel() {
    }

    final DownloadFragment downloadFragment;
    OilBoxAdapter adapter;
    List<ListItem> selected;
}
