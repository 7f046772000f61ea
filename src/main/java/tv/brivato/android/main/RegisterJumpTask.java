/*
 * Opens RegistVerifyActivity from MainActivity; showFirstRunTips schedules it 3000 ms ahead on a
 * Timer thread.
 */
package tv.brivato.android.main;

import android.content.Intent;

import java.util.TimerTask;

import tv.brivato.android.main.login.activity.RegistVerifyActivity;
import tv.brivato.android.modules.log.DebugLog;

class RegisterJumpTask extends TimerTask {
    final MainActivity activity;

    RegisterJumpTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DebugLog.error("MainActivity", "jump");
        Intent intent = new Intent(activity, RegistVerifyActivity.class);
        activity.startActivity(intent);
    }
}
