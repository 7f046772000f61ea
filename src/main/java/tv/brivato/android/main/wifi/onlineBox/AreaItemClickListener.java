/*
 * Handles a tap in the area list: checks the tapped area, then rebuilds the category list from the
 * parent box's filter tree for that area and selects its first category.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import tv.brivato.android.entities.onlineBox.OnlineFilter;
import tv.brivato.android.entities.onlineBox.OnlineFilterBase;
import tv.brivato.android.modules.log.DebugLog;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineResourceFragment fragment;

    AreaItemClickListener(OnlineResourceFragment onlineResourceFragmentView) {
        this.fragment = onlineResourceFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            fragment.areaAdapter.setChecked(index);
            OnlineFilter secondaryFilter = fragment.parentBox.getFilter();
            this.fragment.selectedArea = index;
            // filterType is one-based, so type 1 reads types.get(0); a bad index or an empty
            // category list throws and lands in the catch below.
            List<OnlineFilterBase> secondFilterList =
                    secondaryFilter.getTypes().get(fragment.filterType - 1).getAreas().get(index).getCates();
            // The first category id goes into the order index, which OnlineBoxBiz sends as "cate"
            // (applySelection does the same).
            this.fragment.listParams.setOrderIndex(secondFilterList.get(0).getId());
            this.fragment.cateAdapter.setItems(secondFilterList);
            // setItems has just checked item 0, so the stored category index is reset to match.
            this.fragment.selectedCate = 0;
        } catch (Exception exception) {
            DebugLog.error("OnlineResourceFragment", exception.toString());
        }
    }
}
