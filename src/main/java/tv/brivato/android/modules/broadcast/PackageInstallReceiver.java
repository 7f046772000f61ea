/*
 * Reacts to package-added broadcasts by posting the new package name on the default EventBus,
 * uploading a log for it and, when the shared "auto_delete_apk" setting is true, queuing an
 * InstallTask to delete that package's app files. Any other action is only logged.
 */
package tv.brivato.android.modules.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.modules.event.data.SingleStringHolder;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.utils.ThreadPools;

public class PackageInstallReceiver extends BroadcastReceiver {

    private final String tag = PackageInstallReceiver.class.getSimpleName();

    private void scheduleDelete(Context context, String packageName) {
        // The work goes to the executor from ThreadPools, so file deletion does not run inside
        // onReceive.
        ThreadPools.getSingleExecutor().execute(new InstallTask(this, context, packageName));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug(tag, "onReceive,action=" + action);
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // For package broadcasts the data URI has the form package:<name>, so its
            // scheme-specific part is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            EventBus.getDefault().post(new SingleStringHolder(packageName));
            LogBiz.getInstance(context).uploadLog(packageName);
            boolean autoDeleteApk = GlobalConfig.getInstance(context).getBoolean("auto_delete_apk", false);
            DebugLog.verbose("isAutoDeleteApk", "isAutoDeleteApk = " + autoDeleteApk);
            if (autoDeleteApk) {
                scheduleDelete(context, packageName);
            }
        }
    }

}
