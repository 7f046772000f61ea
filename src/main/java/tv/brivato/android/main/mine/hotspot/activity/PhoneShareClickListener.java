/*
 * Asks for confirmation before closing the share; only the confirm button, routed through
 * PhoneShareDialogCallback, calls closeAp on the activity, and cancel leaves it untouched.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.popup.DialogHelper;

class PhoneShareClickListener implements View.OnClickListener{
    final PhoneShareApkActivity activity;
    PhoneShareClickListener(PhoneShareApkActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        //弹出对话框询问
        DialogHelper.showPopupConfirm(activity.context,R.string.dialog_close_share,R.string.dialog_close_btn,R.string.dialog_cancel_btn, new PhoneShareDialogCallback(this));

    }
}
