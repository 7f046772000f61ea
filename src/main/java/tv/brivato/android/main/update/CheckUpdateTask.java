/*
 * Checks for an update in the background. It stores the server info on the manager, saves its sid
 * in the global config, applies any ad policy items, then compares the server's version code with
 * the installed one. NO_UPDATE goes to the handler when there is no server info or no update
 * entry. UPDATE_AVAILABLE, carrying the update type as the message object, goes when the server
 * version is higher.
 */
package tv.brivato.android.main.update;

import android.os.Message;

import java.util.List;

import tv.brivato.android.entities.response.AdPolicy;
import tv.brivato.android.entities.response.PolicyItem;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.utils.AppInfoUtil;

class CheckUpdateTask implements Runnable {

    final UpdateManager manager;

    CheckUpdateTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.serverInfo = manager.updateService.fetchGas();
        if (manager.serverInfo == null) {
            manager.handler.sendEmptyMessage(UpdateHandler.NO_UPDATE);
            return;
        }

        String sid = manager.serverInfo.getSid();
        // The sid is saved even when no update follows.
        GlobalConfig.getInstance(manager.context).putString("sid", sid);

        // Apply ads policy
        AdPolicy policy = manager.serverInfo.getPolicy();
        if (policy != null) {
            List<PolicyItem> list = policy.getItems();
            manager.applyPolicy(list);
        }

        manager.updateItem = manager.serverInfo.getUpdate();
        if (manager.updateItem == null) {
            manager.handler.sendEmptyMessage(UpdateHandler.NO_UPDATE);
            return;
        }

        int localVersion = AppInfoUtil.getVersionCode(manager.context);
        int serverVersion = manager.updateItem.getVersionCode();
        manager.updateType = manager.updateItem.getType();
        DebugLog.verbose("UpdateManager", "localVersion=" + localVersion + "serverVersion="
                + serverVersion + "update type=" + manager.updateType);
        // The comparison is strict: local 12 against server 12 counts as no update, while server
        // 13 triggers one.
        if (serverVersion > localVersion) {
            Message message = Message.obtain();
            message.obj = manager.updateType;
            message.what = UpdateHandler.UPDATE_AVAILABLE;
            manager.handler.sendMessage(message);
        } else {
            // This branch sends no message, so the listener receives neither onUpdateAvailable nor
            // onNoUpdate.
            manager.updateItem = null;
        }

    }
}
