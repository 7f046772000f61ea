/*
 * Builds a LocalFileSource for one file in the background and gives it to LocalFilePlayActivity to
 * start playback, or shows a toast when the source is not valid.
 */
package tv.brivato.android.main.localFiles;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.main.player.local.LocalFileSource;
import tv.brivato.android.modules.log.DebugLog;

class PlayFileLoadTask extends AsyncTask<Void, Integer, LocalFileSource> {
    private final String logTag = PlayFileLoadTask.class.getSimpleName();
    /**
     * Held weakly so a running task does not keep a closed activity alive.
     */
    private WeakReference<LocalFilePlayActivity> activityRef;

    private final String filePath;

    PlayFileLoadTask(LocalFilePlayActivity activity, String filePath) {
        activityRef = new WeakReference<>(activity);
        this.filePath = filePath;
    }


    protected LocalFileSource doInBackground(Void... params) {
        DebugLog.debug(logTag, "doInBackground");
        LocalFileSource localFileSource;
        // The activity is read once here, on the worker thread.
        localFileSource = new LocalFileSource(activityRef.get());
        localFileSource.setSourcePath(filePath);
        return localFileSource;
    }

    /**
     * Runs on the main thread; if the activity is gone by now nothing happens.
     */
    protected void onPostExecute(LocalFileSource result) {
        LocalFilePlayActivity activity = activityRef.get();

        if (result == null && activity != null && activity.onlinePlay) {
            ToastUtil.showToast(activity, activity.getString(R.string.info_load_net_fail));
        } else if (activity != null && result != null) {
            if (result.isValid()) {
                activity.initPlayer(result);
            } else {
                // An invalid source shows this toast instead of starting the player.
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.video_file_not_exist));
            }
        }
    }

}
