/*
 * Loads more apps through AppBiz.getPullUpData, starting from the items already shown, then reuses
 * AppLoadTask's display path. Its fragment field hides the parent's field of that name but refers
 * to the same fragment.
 */
package tv.brivato.android.main.oilbox.app;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.vod.item.ListItem;

class AppPullUpTask extends AppLoadTask {

    final AppFragment fragment;
    AppPullUpTask(AppFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected List<ListItem> loadInBackground(Void... params) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        restoreCachedItems();
        new AppBiz(activity).getPullUpData(fragment.pendingItems);
        return fragment.pendingItems.items;
    }

    @Override
    protected void showResult(List<ListItem> listItems) {
        FragmentActivity activity = fragment.getActivity();
        // A false hasMore after loading shows the reach_bottem toast. The base showResult still
        // runs in every case, so the list is updated and the refresh state ends.
        if (!fragment.pendingItems.hasMore && activity != null) {
            // If the fragment is detached here, getActivity() returns null and no toast is shown.
            ToastUtil.show(activity, activity.getString(R.string.reach_bottem));
        }
        super.showResult(listItems);
    }
}
