/*
 * Applies list-loading outcomes to the fragment's views on the handler's thread; WeakHandler
 * passes the fragment into onMessage with each message.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.os.Message;
import android.view.View;

import tv.brivato.android.utils.WeakHandler;

public class OnlineResourceHandler extends WeakHandler<OnlineResourceFragment> {

    public OnlineResourceHandler(OnlineResourceFragment object) {
        super(object);
    }

    @Override
    protected void onMessage(OnlineResourceFragment fragment, Message message) {
        switch (message.what) {
            // Codes 0 and 2 read the onlineList the loader stored before sending: 0 replaces the
            // grid and hides the status layout, 2 appends.
            case 0:
                fragment.statusLayout.setVisibility(View.GONE);
                fragment.gridAdapter.setResources(fragment.onlineList.getData());
                break;
            case 1:
                fragment.showLoadFailed();
                fragment.stopRefresh();
                break;
            case 2:
                fragment.gridAdapter.appendResources(fragment.onlineList.getData());
                fragment.stopRefresh();
                break;
            case 3:
                fragment.showNoResult();
                fragment.stopRefresh();
                break;
            // Sent by a card tap that starts playback; any other code is ignored.
            case 4:
                fragment.collapseSort();
                break;
        }

    }

}
