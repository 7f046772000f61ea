/*
 * Handles a tap in the category list: checks the tapped item in cateAdapter and stores its index
 * as selectedCate; no load starts here.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineResourceFragment fragment;

    TypeItemClickListener(OnlineResourceFragment onlineResourceFragmentView) {
        this.fragment = onlineResourceFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        this.fragment.cateAdapter.setChecked(index);
        this.fragment.selectedCate = index;
    }
}
