/*
 * A long press on any history row puts the whole list into edit mode. The row's position is
 * ignored, and returning true consumes the long press.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;
import android.widget.AdapterView;

// long click enters edit mode
class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {

    final MineHistoryActivity activity;

    HistoryLongClickListener(MineHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view,
            int position, long id) {

        activity.setEditMode(true);
        return true;
    }

}
