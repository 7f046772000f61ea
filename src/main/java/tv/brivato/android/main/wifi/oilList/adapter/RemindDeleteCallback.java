/*
 * Install action that may first offer to turn on automatic APK deletion. The prompt shows only
 * while remind_auto_delete_apk is true and auto_delete_apk is false. The remind flag is cleared
 * before the prompt shows, so a later click skips it. Otherwise the resource is installed
 * directly, and in both cases a click log follows.
 */
package tv.brivato.android.main.wifi.oilList.adapter;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.components.ActionCallback;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.model.oilListData.ResourceSummary;
import tv.brivato.android.modules.preferences.GlobalConfig;

class RemindDeleteCallback implements ActionCallback
{
    final ResourceListAdapter controller;
    final ResourceSummary summary;
    
    RemindDeleteCallback(ResourceListAdapter controller,
            ResourceSummary summary)
    {
        this.controller = controller;
        this.summary = summary;
    }
    
    @Override
    public void onClick()
    {
        // When the keys are unset, remind defaults to true and auto to false, so a first click
        // shows the prompt and a second click installs directly.
        boolean remind = GlobalConfig.getInstance(controller.context)
                .getBoolean(
                        "remind_auto_delete_apk",
                        true);
        boolean auto = GlobalConfig.getInstance(controller.context)
                .getBoolean(
                        "auto_delete_apk",
                        false);
        if (remind && !auto)
        {
            GlobalConfig.getInstance(controller.context).putBoolean(
                    "remind_auto_delete_apk", false);
            
            // The dialog's listener installs on either button, so this branch needs no install
            // call of its own.
            DialogHelper.showPopupConfirm(controller.context,
                    R.string.delete_apk_title,
                    R.string.delete_apk_content,
                    R.string.delete_apk_auto,
                    new DeleteConfirmListener(this));
        } else
        {
            controller.installApp(summary);
        }
        
        LogBiz.getInstance(controller.context).sendClickLog(summary.getId(),
                "oil/recommend", "10");
    }
}
