/*
 * Turns numeric message codes into UI steps on PhoneShareApkActivity, which WeakHandler passes
 * into onMessage with each message. Code 0 shows the created state with the access point SSID from
 * WifiApManager, 1 shows the loading view, and 2 finishes the activity. Code 3 opens
 * HotSpotResourceActivity and then finishes. Any other code is ignored.
 */
package tv.brivato.android.main.mine.hotspot.activity;

import android.content.Intent;
import android.os.Message;

import tv.brivato.android.main.wifi.hotspot.HotSpotResourceActivity;
import tv.brivato.android.modules.hotspot.manager.WifiApManager;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.WeakHandler;

class PhoneShareHandler extends WeakHandler<PhoneShareApkActivity> {
    public PhoneShareHandler(PhoneShareApkActivity activity) {
        super(activity);
    }

    @Override
    protected void onMessage(PhoneShareApkActivity activity, Message msg) {
        switch (msg.what) {
            case 0:
                DebugLog.debug("PhoneShareApkActivity", "PhoneShareHandler,OPEN_AP_SUCCESS");
                // The SSID is read through the application context at the moment the message is
                // handled.
                activity.showCreateSuccess(WifiApManager.getWifiAPSSID(activity.getApplication()));

                break;
            case 1:
                DebugLog.debug("PhoneShareApkActivity", "PhoneShareHandler,OPEN_AP_FALSE");
                activity.showLoading();

                break;
            case 2:
                DebugLog.debug("PhoneShareApkActivity", "PhoneShareHandler,CLOSE_ACTIVITY");
                activity.finish();
                break;
            case 3:
                DebugLog.debug("PhoneShareApkActivity", "PhoneShareHandler,open false to resource");
                Intent intent=new Intent();
                intent.setClass(activity, HotSpotResourceActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
