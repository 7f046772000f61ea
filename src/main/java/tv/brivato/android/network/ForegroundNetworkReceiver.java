/*
 * Receives the internal foreground network broadcast, records the reported NetworkType as
 * NetworkUtils' current type, and re-posts its code on the default EventBus wrapped in an
 * AppComponent. The fields are static, so they are shared by every instance the system creates for
 * each delivery.
 */
package tv.brivato.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import tv.brivato.android.components.AppComponent;
import tv.brivato.android.modules.event2.ComponentBox;
import tv.brivato.android.modules.log.DebugLog;

public class ForegroundNetworkReceiver
        extends BroadcastReceiver {

    private static int port;

    private static NetworkType currentNetwork = NetworkType.NONE;

    private void postCurrentNetwork() {
        EventBus.getDefault().post(new ComponentBox(new AppComponent(currentNetwork.getCode())));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        currentNetwork = (NetworkType) bundle.getSerializable("status");
        NetworkUtils.setCurrentType(currentNetwork);
        DebugLog.debug("ForegroundNetworkReceiver", "onReceive,network util status is "
                + currentNetwork + ",pid=" + android.os.Process.myPid());
        // A sender that omits the port, such as NetworkStateReceiver.sendNetworkChange, leaves it
        // at the default -1.
        port = bundle.getInt("port",-1);

        postCurrentNetwork();
    }
}
