/*
 * Routes clicks on the advanced-settings screen to the activity's setters for immediate install,
 * auto delete and phone storage. Each setting has a container row and a box. A row click passes
 * the inverse of the box's checked state, while a box click passes the box's state as it stands. A
 * storage switch is refused while oiling is in progress. When oil data exists, the switch first
 * goes through a confirm dialog, whose listener clears that data before switching.
 */
package tv.brivato.android.main.mine.activity;

import android.view.View;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.db.OilData;

// listener for some click action
class AdvancedSettingClickListener implements View.OnClickListener {

  /**
   * Activity whose boxes are read and whose setters are called; ClearDataConfirmListener also
   * reaches it through this field to start the clearing task.
   */
  final AdvancedSettingActivity activity;


  AdvancedSettingClickListener(AdvancedSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // auto install
      case R.id.set_install_immediately_container:
        activity.setImmediateInstall(!activity.immediateInstallBox.isChecked());
        break;
      case R.id.set_install_immediately_box:
        activity.setImmediateInstall(activity.immediateInstallBox.isChecked());
        break;

      // auto delete
      case R.id.set_auto_delete_container:
        activity.setAutoDelete(!activity.autoDeleteBox.isChecked());
        break;
      case R.id.set_auto_delete_box:
        activity.setAutoDelete(activity.autoDeleteBox.isChecked());
        break;

      // storage
      case R.id.set_phone_slot_container: {
        // Checked first, so no storage change or dialog starts while oiling runs.
        if (OilManager.getInstance(activity).isOiling()) {
          ToastUtil.showToast(activity, activity.getString(R.string.oiling_stop_oiling_alert));
        } else {
          List<OilData> list = OilBiz.getInstance(activity).queryAllOilData();
          // no oil data: switch storage directly
          if (list == null || list.isEmpty()) {
            // A null list and an empty list both mean nothing to clear, so storage is switched at
            // once by inverting the box state.
            activity.setPhoneStorage(!activity.phoneStorageBox.isChecked());
          } else {
            // clear data dialog
            DialogHelper.showPopupConfirm(
                activity,
                R.string.mine_tip,
                R.string.mine_config_clear_data_confirm,
                R.string.mine_ok,
                new ClearDataConfirmListener(this)
            );
          }
        }
        break;
      }
      default:
        break;
    }
  }
}
