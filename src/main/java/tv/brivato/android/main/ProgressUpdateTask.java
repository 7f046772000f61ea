/*
 * Applies one TotalProgress to MainActivity's progress views. The bar is made visible only when
 * MainActivity.progressEnabled is true. Speed and unit text are written whenever a speed number is
 * present, so the numbers stay current while the bar is hidden.
 */
package tv.brivato.android.main;

import android.view.View;

import tv.brivato.android.entities.oil.aidl.TotalProgress;

class ProgressUpdateTask implements Runnable {
    final MainActivity activity;
    final TotalProgress progress;

    ProgressUpdateTask(MainActivity activity,
            TotalProgress progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (MainActivity.progressEnabled) {
            if (activity.progressLayout.getVisibility() != View.VISIBLE) {
                activity.progressLayout.setVisibility(View.VISIBLE);
            }
        }
        if (progress.getTotalSpeedNum() != null) {
            activity.speedText.setText(progress.getTotalSpeedNum());
            activity.unitText.setText(progress.getTotalSpeedUnit());
        }
    }
}
