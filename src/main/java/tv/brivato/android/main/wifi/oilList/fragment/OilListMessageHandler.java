package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Message;
import android.view.View;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.utils.WeakHandler;

/**
 * Message 0 shows the pager and refreshes the pages; 1 shows the content area and the network
 * error. Both restart ad refresh.
 */
class OilListMessageHandler extends WeakHandler<OilListFragment> {
    public OilListMessageHandler(OilListFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onMessage(OilListFragment fragment, Message message) {
        switch(message.what) {
            case 0:
                // A refresh posted for a list dropped since (the network changed, a reload is
                // under way) waits for that reload's own message.
                if (fragment.resourceList == null) {
                    break;
                }
                fragment.tabViewPager.setVisibility(View.VISIBLE);
                fragment.refreshResources();
                AdBiz.getInstance(fragment.getActivity()).startRefresh();
                break;
            case 1:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showNetworkError();
                AdBiz.getInstance(fragment.getActivity()).startRefresh();
        }

    }
}
