/*
 * Handles a tap in the sort list: checks the item, records it as selectedSort, closes the sort
 * panel and starts a fresh load.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineResourceFragment fragment;

    OrderItemClickListener(OnlineResourceFragment onlineResourceFragmentView) {
        this.fragment = onlineResourceFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        fragment.sortAdapter.setChecked(index);
        fragment.selectedSort = index;
        fragment.hideSortPanel();
        fragment.sortPending = false;
        fragment.showLoadingState();
        // Set before loadList so the loader reports a first page with code 0, 1 or 3.
        fragment.initialized = true;
        fragment.applySelection();
        fragment.loadList();
    }
}
