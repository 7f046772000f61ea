/*
 * Shows the list of game apps on top of OilBoxFragment. onStart runs AppGameLoadTask, and the pull
 * gestures start PullDownTask and PullUpTask. Each task fills the fragment's list off the UI
 * thread and hands the result to the adapter. onResume and onPause mark the page's start and end
 * for two analytics services. onEventMainThread takes a SingleStringHolder carrying a package name
 * and marks the matching AppItem as selected.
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

public class AppGameFragment extends OilBoxFragment {

    protected String tag = AppFragment.class.getSimpleName();
    @Override
    protected String getLogTag() {
        return "AppGameFragment";
    }

    @Override
    public void onPullDownRefresh() {
        new PullDownTask(this).execute();
    }

    @Override
    public void onPullUpRefresh() {
        new PullUpTask(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen reloads the list from the items
        // already shown plus HomeAppsBiz data.
        new AppGameLoadTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppGameFragment");
        TCAgent.onPageEnd(this.getActivity(), "AppGameFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppGameFragment");

        TCAgent.onPageStart(this.getActivity(), "AppGameFragment");
    }

    public void onEventMainThread(SingleStringHolder event) {
        DebugLog.debug(tag, "onEvent PackageInstalled,packageName=" + event.getValue());
        // The lookup below runs only while the fragment is attached; otherwise the event is only
        // logged.
        if (isAdded() ) {
            String packageName = event.getValue();
            ListView refreshableView = listView.getRefreshableView();
            OilBoxAdapter adapter = (OilBoxAdapter) refreshableView.getAdapter();
            List<ListItem> items = adapter == null ? null : adapter.getItems();
            if (items != null) {
                for (ListItem item : items) {
                    // Each adapter item is cast to AppItem, so the list must hold only AppItems.
                    // The first item whose name equals the package name is marked, the adapter is
                    // notified, and the loop stops.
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
