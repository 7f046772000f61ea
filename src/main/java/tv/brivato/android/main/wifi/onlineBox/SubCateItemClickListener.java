/*
 * Handles a tap in the year list: checks the tapped item in yearAdapter and stores its index as
 * selectedYear, without starting a load.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;
import android.widget.AdapterView;

class SubCateItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineResourceFragment fragment;

    SubCateItemClickListener(OnlineResourceFragment onlineId) {
        this.fragment = onlineId;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        fragment.yearAdapter.setChecked(index);
        fragment.selectedYear = index;
    }
}
