/*
 * Records the user's answer to the auto-install prompt and acts on the running oil task. A confirm
 * stores immediate_install as true and stops oil, while a cancel stores it as false and pauses
 * oil. Either answer clears remind_immediate_install, so both paths leave the reminder flag off.
 */
package tv.brivato.android.main;

import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.modules.preferences.GlobalConfig;

class InstallChoiceListener implements DialogCallback {
    final MainActivity activity;

    InstallChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        GlobalConfig.getInstance(activity).putBoolean("immediate_install", true);
        GlobalConfig.getInstance(activity).putBoolean("remind_immediate_install", false);
        OilManager.getInstance(activity).stopOil();
    }

    @Override
    public void onCancel() {
        GlobalConfig.getInstance(activity).putBoolean("immediate_install", false);
        GlobalConfig.getInstance(activity).putBoolean("remind_immediate_install", false);
        OilManager.getInstance(activity).pauseOil();
    }
}
