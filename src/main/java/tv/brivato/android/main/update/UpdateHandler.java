/*
 * Holds the UpdateManager through WeakHandler and turns message codes from the update tasks into
 * calls on the manager's listener.
 */
package tv.brivato.android.main.update;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class UpdateHandler extends WeakHandler<UpdateManager> {

    // No update available
    public static final int NO_UPDATE = 1;

    // Update available
    public static final int UPDATE_AVAILABLE = 0;

    // 更新失败
    public static final int DOWNLOAD_APK_ERROR = 3;

    public static final int DOWNLOAD_APK_CANCEL = 4;

    // 强制更新
    public static final int SPECIAL_UPDATE = 3;

    public UpdateHandler(UpdateManager manager) {
        super(manager);
    }

    @Override
    protected void onMessage(UpdateManager update, Message message) {
        // Codes not listed below are ignored.
        switch (message.what) {
            case UPDATE_AVAILABLE:
                // UPDATE_AVAILABLE messages must carry the update type as an Integer in obj, as
                // CheckUpdateTask sets it.
                int updateType = (Integer) message.obj;
                update.listener.onUpdateAvailable(updateType);
                break;
            case NO_UPDATE:
                update.listener.onNoUpdate();
                break;
            case DOWNLOAD_APK_ERROR:
                update.listener.onUpdateError();
                break;
            case DOWNLOAD_APK_CANCEL:
                update.listener.onUpdateCancelled();
                break;
        }
    }
}
