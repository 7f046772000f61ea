/*
 * Shows the list of apps on top of OilBoxFragment. onStart runs AppLoadTask, and the pull gestures
 * run AppPullDownTask and AppPullUpTask. Each task fills the fragment's pendingItems off the UI
 * thread and then pushes the result into the list adapter. onResume and onPause mark the page's
 * start and end for two analytics services. onEventMainThread takes a SingleStringHolder carrying
 * a package name and marks the matching AppItem as selected.
 */
package tv.brivato.android.main.oilbox.app;

import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.brivato.android.entities.vod.item.AppItem;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.OilBoxAdapter;
import tv.brivato.android.main.oilbox.OilBoxFragment;
import tv.brivato.android.modules.event.data.SingleStringHolder;
import tv.brivato.android.modules.log.DebugLog;

public class AppFragment extends OilBoxFragment {

    protected String tag = AppFragment.class.getSimpleName();
    @Override
    protected String getLogTag() {
        return "AppFragment";
    }

    @Override
    public void onPullDownRefresh() {
        new AppPullDownTask(this).execute();
    }

    @Override
    public void onPullUpRefresh() {
        new AppPullUpTask(this).execute();
    }

    @Override
    public void onStart() {
        // Runs on every start, so returning to the screen reloads the list; the task first copies
        // whatever the adapter already shows.
        super.onStart();
        new AppLoadTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppFragment");
        TCAgent.onPageEnd(this.getActivity(), "AppFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppFragment");

        TCAgent.onPageStart(this.getActivity(), "AppFragment");
    }

    public void onEventMainThread(SingleStringHolder event) {
        DebugLog.debug(tag, "onEvent PackageInstalled,packageName=" + event.getValue());
        // The work below runs only while the fragment is attached; otherwise the event is logged
        // and ignored.
        if (isAdded() ) {
            String packageName = event.getValue();
            ListView refreshableView = listView.getRefreshableView();
            OilBoxAdapter adapter = (OilBoxAdapter) refreshableView.getAdapter();
            List<ListItem> items = adapter == null ? null : adapter.getItems();
            if (items != null) {
                for (ListItem item : items) {
                    // Every adapter item is cast to AppItem, so this list must hold only AppItems.
                    // Only the first item whose name equals the package name is marked, and the
                    // adapter is notified once before the loop stops.
                    AppItem appItem = (AppItem) item;
                    if (packageName.equals(appItem.getName())) {
                        appItem.setSelected(true);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
