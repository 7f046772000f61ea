/*
 * Loads a stored image-text article off the main thread and hands it to the detail activity. The
 * background step reads the brief record for the resource id, resets its new flag and posts an
 * UpdateNewOil event, and records a look. It then builds an ImageTextGroup whose summary is the
 * local path of the article's index.html. The result step either binds that group or shows a
 * not-found toast. The activity is held weakly, so both steps stop quietly once it is gone.
 */
package tv.brivato.android.main.detailpage.activity;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.imagetext.ImageTextResourceManager;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.ImageText;
import tv.brivato.android.entities.imagetext.ImageTextGroup;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;
import tv.brivato.android.modules.storage.JFile;
import tv.brivato.android.modules.storage.StorageManager;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;
import tv.brivato.android.modules.storage.StorageManager.VolumeType;

class LoadImageTextTask extends AsyncTask<String, Void, ImageTextGroup> {

    /**
     * Held weakly so a running task does not keep a finished activity from being garbage
     * collected.
     */
    WeakReference<ImageTextDetailActivity> activityRef;

    LoadImageTextTask(ImageTextDetailActivity activity) {
        activityRef = new WeakReference<ImageTextDetailActivity>(activity);
    }

    @Override
    protected ImageTextGroup doInBackground(String... params) {
        ImageTextGroup group = loadInfo(params);
        return group;
    }

    @Override
    protected void onPostExecute(ImageTextGroup group) {
        showLoadedResult(group);
    }

    protected ImageTextGroup loadInfo(String... params) {
        ImageTextDetailActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        // Only the first parameter is read, so execute must be given the resource id.
        String resId = params[0];
        ImageTextResourceManager resourceManager = new ImageTextResourceManager(activity);
        ImageText brief = resourceManager.getImageTextBrief(resId);
        if (brief == null) {
            return null;
        }

        // A flag of 1 is written back as 0 in storage, and the change is posted on the default
        // EventBus for subscribers.
        if (brief.getIsNewOil() == 1) {
            resourceManager.updateNewOil(resId, brief.getWeeklyId(), 0);
            EventBus.getDefault().post(new UpdateNewOil(resId, 0));
        }

        // Any status other than 1 gets a look record, with look status 1 and item type 0 when
        // ChannelType finds no match for the id.
        if (brief.getStatus() != 1) {
            //look
            int itemType = 0;
            ChannelType channelType = ChannelType.getType(resId);
            if (channelType != null) {
                itemType = channelType.getType();
            }
            int lookStatus = 1;
            new LookBiz(activity).createOrUpdateLook(resId, itemType, lookStatus);
        }

        ImageTextGroup detail = new ImageTextGroup();
        detail.setTitle(brief.getSourceUrl());
        detail.setImages(resourceManager.getImageFiles(brief));
        String html = resourceManager.getRelativePath(resId) + "/index.html";
        JFile jFile = StorageManager.getInstance().lookupFileWithType(html, StorageManager.VolumeType.SUITABLE, StorageManager.VolumeOpt.READ);
        // The summary stays unset when the file is missing, and showLoadedResult treats that the
        // same as a missing brief.
        if (jFile != null && jFile.exists()) {
            detail.setSummary(jFile.getFile().getAbsolutePath());
        }
        return detail;
    }

    protected void showLoadedResult(ImageTextGroup detail) {
        ImageTextDetailActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (detail == null || StringUtils.isBlank(detail.getSummary())) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.cannot_find_article));
            return;
        }
        activity.bindDetail(detail);
    }
}
