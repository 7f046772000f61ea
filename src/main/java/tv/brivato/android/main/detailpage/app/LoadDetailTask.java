/*
 * Loads one app's detail on a background thread and hands it to the detail activity. The
 * activity's isOnline flag picks the source: online, the detail is built from the activity's
 * jsonDetail; offline, it is read from local storage, its new mark is cleared and a look is
 * recorded. onPostExecute shows the detail, or a not-found toast when none came back.
 */
package tv.brivato.android.main.detailpage.app;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import tv.brivato.android.R;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;

/**
 * Loads the app detail off the main thread: from the box's detail JSON when online, else from the
 * local database (clearing the new mark and recording a look), then shows it.
 */
class LoadDetailTask extends AsyncTask<String, Void, AppComposer$AppDetail> {

    /**
     * Weak, so a task that outlives the activity does not keep it alive; both thread steps stop
     * when it is gone.
     */
    WeakReference<AppDetailActivity> activityRef;

    LoadDetailTask(AppDetailActivity activity) {
        activityRef = new WeakReference<AppDetailActivity>(activity);
    }

    @Override
    protected AppComposer$AppDetail doInBackground(String... params) {
        AppDetailActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        String resId = params[0];
        AppBiz appBiz = new AppBiz(activity);
        if (activity.isOnline) {
            return appBiz.createAppDetail(resId, activity.jsonDetail);
        }
        AppComposer$AppDetail detail = appBiz.getAppDetailView(resId);
        if (detail != null) {
            // Clears the new mark in storage and posts the change so listening screens can drop
            // the mark too.
            if (detail.newOil == 1) {
                appBiz.updateNewOil(resId, 0);
                EventBus.getDefault().post(new UpdateNewOil(resId, 0));
            }
            new LookBiz(activity).createOrUpdateLook(resId, ChannelType.APP.getType(), 1);
        }
        return detail;
    }

    @Override
    protected void onPostExecute(AppComposer$AppDetail detail) {
        AppDetailActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Null means the activity could not supply a detail for this id.
        if (detail == null) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.cannot_found_res));
            return;
        }
        activity.updateStatus(detail);
        activity.showDetail(detail);
    }
}
