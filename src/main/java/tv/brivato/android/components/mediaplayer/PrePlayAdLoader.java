/*
 * Loads the pre-roll ad before the main video. onPreExecute resets adPlayed and marks the status
 * NoResponse. doInBackground fetches the first ad content only for a non-SVideo activity while
 * MoviePlayActivity.started is set. onPostExecute then shows the result as a video or image ad,
 * or, when it is null, ends the ad phase through onAdComplete.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.main.player.ADMode;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.log.DebugLog;

public class PrePlayAdLoader extends AdContentLoader {

    final PlayADTask playTask3;

    public PrePlayAdLoader(PlayADTask task) {
        super(task);
        this.playTask3 = task;
    }

    @Override
    protected AdContent loadAdContent(Void... args) {
        // Do not show ad if current activity is SVideo
        if (!(playTask3.activity instanceof SVideoPlayActivity) && MoviePlayActivity.started) {
            return AdBiz.getInstance(playTask3.activity).getFirstAdContent();
        }
        return null;
    }

    @Override
    protected void onPostExecute(AdContent result) {
        onAdContentLoaded(result);
    }

    protected void onAdContentLoaded(AdContent result) {
        if (result != null) {
            // Got the valid AdContent.
            playTask3.activity.adMode = ADMode.PrePlayVideoAd;
            playTask3.status = PlayADTask.ADResponseStatus.ResponseSuccess;

            DebugLog.debug(PlayADTask.TAG, "Get correct AdContent");
            // With no adController the status and mode are still set, but nothing is shown.
            if (playTask3.adController != null) {
                // An mt of 1 selects the video ad; any other value, such as 0 or 2, is shown as an
                // image ad.
                if (result.getMt() == 1)
                    playTask3.adController.showVideoAd(result);
                else
                    playTask3.adController.showImageAd(result);
            }
        } else {
            // AdContent == null
            playTask3.status = PlayADTask.ADResponseStatus.ResponseNull;
            playTask3.activity.adMode = ADMode.None;
            // This is the same call the timeout fallback makes, made here at once because no ad
            // will be shown.
            playTask3.onAdComplete();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        playTask3.activity.adPlayed = false;
        playTask3.status = PlayADTask.ADResponseStatus.NoResponse;
    }
}
