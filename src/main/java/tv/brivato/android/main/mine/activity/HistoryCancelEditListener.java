/*
 * Left head button in history edit mode: clears the activity's edit flag, passes it to the adapter
 * and restores the normal head, without deleting anything.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class HistoryCancelEditListener implements HeadButtonListener {

    final MineHistoryActivity activity;

    HistoryCancelEditListener(MineHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.editMode = false;
        activity.adapter.setEditMode(activity.editMode);
        activity.showNormalHead();
    }

}
