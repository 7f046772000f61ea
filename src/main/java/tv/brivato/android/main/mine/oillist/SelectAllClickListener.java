/*
 * Toggles select-all in the DownloadFragment list. When fewer rows are selected than the adapter
 * holds, it selects all of them and changes the button label. When every row is selected, it
 * clears the checks and restores the label. Without an adapter nothing happens.
 */
package tv.brivato.android.main.mine.oillist;

import android.view.View;

import java.util.List;

import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;

class SelectAllClickListener implements View.OnClickListener {

    SelectAllClickListener(DownloadFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    @Override
    public void onClick(View view) {
        OilBoxAdapter oilBoxAdapter = downloadFragment.getAdapter();
        if (oilBoxAdapter != null) {
            List<ListItem> selected = oilBoxAdapter.getSelectedItems();
            if (selected.size() != oilBoxAdapter.getCount()) {
                downloadFragment.selectAllButton.setText("取消全选");
                oilBoxAdapter.selectAll();
            }
            if (selected.size() == oilBoxAdapter.getCount()) {
                downloadFragment.selectAllButton.setText("全部选择");
                oilBoxAdapter.clearAllChecks();
            }
        }
    }

    final DownloadFragment downloadFragment;
}
