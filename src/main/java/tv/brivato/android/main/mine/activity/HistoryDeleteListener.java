/*
 * Right head button in history edit mode. It starts the history clear on a background thread, then
 * leaves edit mode and restores the normal head at once, without waiting for the clear to finish.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import tv.brivato.android.components.head.HeadButtonListener;

class HistoryDeleteListener implements HeadButtonListener {

    final MineHistoryActivity activity;

    HistoryDeleteListener(MineHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // delete history
        activity.clearHistory();

        // leave edit mode
        activity.editMode = false;
        activity.adapter.setEditMode(activity.editMode);
        activity.showNormalHead();
    }

}
