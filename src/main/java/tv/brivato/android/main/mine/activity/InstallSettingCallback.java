/*
 * Answers the immediate-install prompt from the download activity. Confirming stores
 * immediate_install as true and stops oiling, while cancelling stores it as false and pauses
 * oiling. Both answers set remind_immediate_install to false.
 */
package tv.brivato.android.main.mine.activity;

import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogCallback;
import tv.brivato.android.modules.preferences.GlobalConfig;

class InstallSettingCallback implements DialogCallback {

  final DownloadActivity activity;

  InstallSettingCallback(DownloadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    // enable immediate install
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
