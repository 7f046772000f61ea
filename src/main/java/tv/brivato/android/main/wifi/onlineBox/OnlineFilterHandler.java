/*
 * Turns LoadFilterTask's result codes into UI on the fragment held by WeakHandler: 0 builds the
 * pager, 1 shows the failure state, and any other code is ignored.
 */
package tv.brivato.android.main.wifi.onlineBox;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.entities.onlineBox.OnlineType;
import tv.brivato.android.utils.WeakHandler;

class OnlineFilterHandler extends WeakHandler<OnlineBoxFragment> {

    public OnlineFilterHandler(OnlineBoxFragment host) {
        super(host);
    }

    @Override
    protected void onMessage(OnlineBoxFragment host, Message message) {
        switch (message.what) {
            // Success hides the status overlay first. If filter is found null here, the failure
            // state is shown instead.
            case 0:
                host.statusLayout.setVisibility(View.GONE);
                List<String> titles = new ArrayList<>();
                List<OnlineResourceFragment> fragments = new ArrayList<>();
                if (host.filter == null) {
                    host.showLoadFailed();
                    return;
                }
                List<OnlineType> types = host.filter.getTypes();
                // A null or empty type list leaves the adapter unset, so the pager stays empty
                // while the overlay is hidden.
                if (types != null && types.size() != 0) {
                    // Makes one tab per type, in list order, with the type id passed through
                    // setType2 and the type name as its title. For example, types with ids 1 and 2
                    // give two tabs, and each child reads its areas at getTypes().get(id - 1).
                    for (OnlineType type : types) {

                        OnlineResourceFragment resList = new OnlineResourceFragment();
                        resList.setType2(type.getId());
                        titles.add(type.getName());
                        fragments.add(resList);
                    }
                    host.pagerAdapter.setTitles(titles);
                    host.pagerAdapter.setFragments(fragments);
                    host.typePager.setAdapter(host.pagerAdapter);
                }
                break;
            case 1:
                host.showLoadFailed();
                break;
            default:
                break;
        }
    }
}
