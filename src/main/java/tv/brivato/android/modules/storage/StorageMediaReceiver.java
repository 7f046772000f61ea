/*
 * Reacts to system storage-media broadcasts by refreshing a StorageManager's volume list and
 * announcing the change on the default EventBus. onReceive resolves the manager through a weak
 * reference and then routes by action. A mount re-detects volumes and posts VolumeMountedEvent.
 * Bad removal, unmountable, removed and shared media go through handleVolumeUnmounted, which
 * re-detects, shows a toast in the app's main process and posts VolumeRemovedEvent. Plain unmount
 * and media-scanner actions are only logged, and all debug logging is gated by
 * StorageManager.debug.
 */
package tv.brivato.android.modules.storage;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import tv.brivato.android.R;
import tv.brivato.android.modules.events.storage.VolumeMountedEvent;
import tv.brivato.android.modules.events.storage.VolumeRemovedEvent;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 监听Storage广播
 */
class StorageMediaReceiver extends BroadcastReceiver {
    private final String tag = StorageMediaReceiver.class.getSimpleName();

    /**
     * Held weakly so a registered receiver does not keep the manager reachable; once the manager
     * is collected, onReceive returns without doing anything.
     */
    private WeakReference<StorageManager> managerRef;

    StorageMediaReceiver() {
    }

    /**
     * Wraps the given manager in a weak reference; this is the constructor that gives onReceive a
     * manager to work on.
     */
    StorageMediaReceiver(StorageManager storageManager) {
        this();
        managerRef = new WeakReference<>(storageManager);
    }

    //通知存储卡改变
    private void notifyStorageVolumeChanged(Context context) {
        if (StorageManager.debug)
            DebugLog.debug(tag, "notifyStorageVolumeChanged");
        // The toast needs a running process whose pid matches this one and whose name equals the
        // package name, so a receiver running in a differently named process of the app shows
        // nothing.
        int myPid = Process.myPid();
        boolean appProcess = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // The compound OR keeps the flag true once any entry matches, and the loop does not
            // stop early.
            appProcess |= myPid == info.pid && context.getPackageName().equals(info.processName);
        }
        if (StorageManager.debug)
            DebugLog.debug(tag, "appProcess=" + appProcess);
        if (appProcess) {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.storage_volume_unmounted), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleVolumeUnmounted(Context context, StorageManager storageManager) {
        if (StorageManager.debug)
            DebugLog.debug(tag, "storageVolumeUnMounted");
        // Volumes are re-detected before the toast and the VolumeRemovedEvent, so the change is
        // already applied when both are issued.
        storageManager.detectStorageVolumes();
        if (StorageManager.debug)
            DebugLog.debug(tag, "storageVolumeUnMounted unlock");
        notifyStorageVolumeChanged(context);
        EventBus.getDefault().post(new VolumeRemovedEvent());
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StorageManager.debug)
            DebugLog.debug(tag, "onReceive in,action=" + action);
        StorageManager storageManager = managerRef.get();
        if (null == storageManager) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "onReceive,null == storageManager");
            return;
        }
        if (StorageManager.debug)
            DebugLog.debug(tag, "onReceive in,action=" + action + "," + storageManager.volumes);
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_MOUNTED");
            storageManager.detectStorageVolumes();
            EventBus.getDefault().post(new VolumeMountedEvent());
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            // A plain unmount only logs; the volume list is refreshed by the removal-type actions
            // below.
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_UNMOUNTED");
        } else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_BAD_REMOVAL");
            handleVolumeUnmounted(context, storageManager);
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_UNMOUNTABLE");
            handleVolumeUnmounted(context, storageManager);
        } else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_REMOVED");
            handleVolumeUnmounted(context, storageManager);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_SCANNER_STARTED");
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_SCANNER_FINISHED");
        } else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
            if (StorageManager.debug)
                DebugLog.debug(tag, "ACTION_MEDIA_SHARED");
            // Shared media, which the platform unmounts for USB mass storage, takes the same
            // removal path.
            handleVolumeUnmounted(context, storageManager);
        }
        if (StorageManager.debug)
            DebugLog.debug(tag, "onReceive out," + storageManager.volumes);
    }
}
