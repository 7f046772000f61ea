/*
 * Decides where a hotspot selection tap leads. When the activity's serverRunning flag is set it
 * goes straight to PhoneShareApkActivity; otherwise it heads for HotSpotResourceActivity. That
 * second route first shows a confirm popup whenever OilManager.isOiling() and
 * NetworkUtils.isSpecialNetwork() both return true. Confirming continues through
 * HotSpotResourceDialogCallback, which starts the same activity.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.content.Intent;
import android.view.View;

import tv.brivato.android.R;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.network.NetworkUtils;

class HotSpotSelectClickListener implements View.OnClickListener {
    final HotSpotSelectActivity activity;

    HotSpotSelectClickListener(HotSpotSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.serverRunning) {
            Intent intent = new Intent(activity, PhoneShareApkActivity.class);
            activity.startActivity(intent);
        } else {
            OilManager oilManager= OilManager.getInstance(activity);
            boolean isSpecial= NetworkUtils.isSpecialNetwork(activity);
            // Both checks run on every tap, and either one being false skips the popup.
            if(oilManager.isOiling()&&isSpecial){
                DialogHelper.showPopupConfirm(activity,R.string.dialog_need_recover,R.string.dialog_sure_btn,R.string.dialog_cancel_btn,new HotSpotResourceDialogCallback(this));
            }else {
                Intent intent = new Intent(activity, HotSpotResourceActivity.class);
                activity.startActivity(intent);
            }

        }
    }
}
