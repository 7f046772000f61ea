/*
 * Dialog callback for the auto-delete prompt: both buttons go on to install the same resource, and
 * confirming first stores the auto_delete_apk preference as true.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.modules.preferences.GlobalConfig;

class DeleteConfirmListener implements DialogCallback
{
    final RemindDeleteCallback remindCallback;
    
    DeleteConfirmListener(RemindDeleteCallback remindCallback)
    {
        this.remindCallback = remindCallback;
    }
    
    @Override
    public void onConfirm()
    {
        // Saving true here makes RemindDeleteCallback skip the prompt on all later install clicks.
        GlobalConfig.getInstance(remindCallback.controller.context)
                .putBoolean("auto_delete_apk",
                        true);
        remindCallback.controller.installApp(remindCallback.summary);
    }
    
    @Override
    public void onCancel()
    {
        remindCallback.controller.installApp(remindCallback.summary);
    }
}
