/*
 * Runs the removal once the user confirms: the checked items leave the adapter's list, the view
 * redraws, edit mode ends, and a FavoriteSyncTask is started with those same items; cancel changes
 * nothing.
 */
package tv.brivato.android.main.mine;

import java.util.List;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;

class DeleteConfirmCallback implements DialogCallback {

    final MineFavoriteFragment fragment;

    OilBoxAdapter adapter;

    List<ListItem> selectedItems;


    public DeleteConfirmCallback(MineFavoriteFragment fragment, OilBoxAdapter adapter
            , List selectedItems) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onConfirm() {
        // Items are removed from the list the adapter itself returns, so the notifyDataSetChanged
        // right after makes those rows disappear.
        List<ListItem> itemList = adapter.getItems();
        for (ListItem item : selectedItems) {
            itemList.remove(item);
        }
        adapter.notifyDataSetChanged();
        fragment.exitEditMode();
        new FavoriteSyncTask(fragment, selectedItems).execute();
    }

    @Override
    public void onCancel() {
        // do nothing
    }


}
