/*
 * Posted when oil stops: hides MainActivity's progress bar and resets its text to 0 KB/s.
 */
package tv.brivato.android.main;

import android.view.View;

class ResetProgressTask implements Runnable {
    final MainActivity activity;

    ResetProgressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.GONE);
        activity.speedText.setText("0");
        activity.unitText.setText("KB/s");
    }
}
