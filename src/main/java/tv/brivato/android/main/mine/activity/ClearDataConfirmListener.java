/*
 * Answers the clear-data dialog. Confirming starts ClearOilDataTask on the settings activity,
 * which clears oil data and then switches storage; cancelling leaves everything unchanged.
 */
package tv.brivato.android.main.mine.activity;

import tv.brivato.android.components.popup.DialogCallback;

// confirm to clear downloaded data
class ClearDataConfirmListener implements DialogCallback {

  final AdvancedSettingClickListener listener;


  ClearDataConfirmListener(AdvancedSettingClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onConfirm() {
    new ClearOilDataTask(listener.activity).execute();
  }

  @Override
  public void onCancel() {
    // do nothing
  }
}
