/*
 * Applies list results on the handler's thread: 0 hides the loading view and appends hotSpotList
 * to the adapter, and 2 hides it and shows the empty view.
 */
package tv.brivato.android.main.wifi.hotspot;

import android.os.Message;
import android.view.View;

import tv.brivato.android.utils.WeakHandler;

class ResourceHandler extends WeakHandler<HotSpotResourceActivity> {

    public ResourceHandler(HotSpotResourceActivity owner) {
        super(owner);
    }

    @Override
    protected void onMessage(HotSpotResourceActivity owner, Message msg) {
        switch (msg.what) {
        case 0:
            owner.loadingView.setVisibility(View.GONE);
            owner.adapter.addResources(owner.hotSpotList);
            owner.adapter.notifyDataSetChanged();
            break;

        case 2:
            owner.loadingView.setVisibility(View.GONE);
            owner.emptyView.setVisibility(View.VISIBLE);
            break;

        case 7:
            // Message 7 must carry an Integer in obj, and a null there would fail on intValue.
            Integer selected = (Integer) msg.obj;
            owner.adapter.selectByType(selected.intValue());
            owner.adapter.notifyDataSetChanged();
            break;
        }
    }
}
