/*
 * Links the confirm dialog, which is shown before online playback over a mobile connection, back
 * to the activity. Confirming starts the loaded module, or shows a play-error toast when loading
 * produced none, and cancelling closes the activity.
 */
package tv.brivato.android.main.player.svideo;

import tv.brivato.android.R;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.modules.log.DebugLog;

class DialogActionHandler implements DialogCallback {
    final SVideoPlayModule playState;
    final SVideoPlayActivity activity;
    final SVideoLoadTask task;
    DialogActionHandler(SVideoLoadTask task, SVideoPlayModule playState, SVideoPlayActivity activity) {
        this.task = task;
        this.playState = playState;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DebugLog.debug(task.tag, "onClick");
        // The load task passes null here when loading failed, so confirming then only reports the
        // error.
        if(playState == null) {
            ToastUtil.show(activity, activity.getString(R.string.play_error));
        } else {
            activity.initPlayModule(playState);
        }
    }

    @Override
    public void onCancel() {
        DebugLog.debug(task.tag, "onNegativeClick");
        activity.finish();
    }
}
