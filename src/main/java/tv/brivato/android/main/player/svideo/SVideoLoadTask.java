/*
 * Loads a short video's details off the UI thread, turns them into a play module, and then decides
 * on the main thread whether to start playback, ask first or report an error. The background step
 * picks its source from the activity's flags: a library lookup, an online detail fetch, or a local
 * database record. For a local record still flagged as new, it also clears the flag, posts an
 * update event and records a view. The result is null when the activity is gone, the resource id
 * is blank, or no DTO was found.
 */
package tv.brivato.android.main.player.svideo;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import tv.brivato.android.R;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.biz.imagetag.SVideoBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.model.svideo.SVideoDto;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;

class SVideoLoadTask extends AsyncTask<Void, Integer, SVideoPlayModule> {
    final String tag = SVideoLoadTask.class.getSimpleName();
    final SVideoPlayActivity activity;
    /**
     * Held weakly so that a task outliving its activity does not keep the activity alive; both
     * callbacks check it for null before use.
     */
    private WeakReference<SVideoPlayActivity> activityRef;
    SVideoLoadTask(SVideoPlayActivity activity, SVideoPlayActivity videoPlayActivity) {
        this.activity = activity;
        this.activityRef = new WeakReference<>(videoPlayActivity);
    }

    @Override
    protected SVideoPlayModule doInBackground(Void... paramArrayOfVoid) {
        DebugLog.debug(tag, "doInBackground");
        SVideoPlayActivity activity = this.activityRef.get();
        SVideoPlayModule state = null;
        SVideoDto dto = null;
        if (activity != null) {
            String resourceId = activity.resourceId;
            if (!org.apache.commons.lang3.StringUtils.isBlank(resourceId)) {
                if (activity.onlinePlay) {
                    if (activity.fromBfBox) {
                        RecommendOilBiz oilBiz = new RecommendOilBiz(activity);
                        dto = oilBiz.getSVideoDetail(resourceId);
                    } else {
                        OnlinePlayManager manager = OnlinePlayManager.getInstance(activity);
                        dto = manager.getSVideoDetail(resourceId, activity.detailJson);
                    }
                }else {
                    SVideoBiz biz = new SVideoBiz(activity);
                    dto = biz.getDto(resourceId);
                    if(dto == null) return null;
                    // A new local item is marked as seen: its flag is reset to 0, listeners are
                    // told through EventBus, and a look record is written with the channel type,
                    // or with 0 when the id maps to no channel type.
                    if(dto.getIsNewOil() == 1) {
                        biz.updateNewOil(resourceId, dto.getWeeklyId(), 0);
                        EventBus.getDefault().post(new UpdateNewOil(resourceId, 0));
                        ChannelType t = ChannelType.getType(resourceId);

                        int type = 0;
                        if(t != null) {
                            type = t.getType();
                        }

                        (new LookBiz(activity)).createOrUpdateLook(resourceId, type, 1);

                    }
                }
                // sourcePage is read from the strongly held activity, while every other input
                // comes from the weak reference.
                state = new SVideoPlayModule(activity, this.activity.sourcePage);

                // dto can be null on the online paths; the task then returns null, so onPostExecute reports a play error.
                if (dto == null) return null;
                state.parseData(dto, activity.onlinePlay, activity.fromBfBox);
            }
        }
        return state;
    }

    @Override
    protected void onPostExecute(SVideoPlayModule state) {
        SVideoPlayActivity activity = activityRef.get();
        if(activity == null) {
            DebugLog.debug(tag, "activity is null");
            return;
        }
        // Online playback over a mobile connection needs the user's confirmation first
        if (NetworkUtils.isMobileConnected(activity) && activity.onlinePlay) {
            DialogHelper.showPopupConfirm(activity, R.string.app_hint, R.string.play_in_gprs,
                    R.string.start_play, new DialogActionHandler(this, state, activity));
        } else if (state == null || state.getPlayState() == null) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.play_error));
        } else {
            activity.initPlayModule(state);
        }
    }
}
