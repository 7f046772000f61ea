/*
 * Posted when oil starts: makes the progress bar visible without checking progressEnabled.
 */
package tv.brivato.android.main;

import android.view.View;

class ShowProgressTask implements Runnable {
    final MainActivity activity;

    ShowProgressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressLayout.getVisibility() != View.VISIBLE) {
            activity.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
