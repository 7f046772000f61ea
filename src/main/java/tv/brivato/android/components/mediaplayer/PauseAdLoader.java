/*
 * Loads the pause ad in the background and shows it on the UI thread. onPreExecute marks the task
 * NoResponse. doInBackground asks AdBiz for the second ad content unless the activity is an
 * SVideoPlayActivity. onPostExecute then either switches the activity to MoviePauseAD and shows
 * the pause ad, or records ResponseNull with adMode None.
 */
package tv.brivato.android.components.mediaplayer;

import tv.brivato.android.biz.ad.AdBiz;
import tv.brivato.android.main.player.ADMode;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.model.ad.AdContent;
import tv.brivato.android.modules.log.DebugLog;

public class PauseAdLoader extends AdContentLoader {

    final PlayADTask playTask2;

    public PauseAdLoader(PlayADTask task) {
        super(task);
        this.playTask2 = task;
    }

    @Override
    protected AdContent loadAdContent(Void... args) {
        // SVideo activities get no pause ad; the null result then takes the ResponseNull path.
        if (!(playTask2.activity instanceof SVideoPlayActivity))
            return AdBiz.getInstance(playTask2.activity).getSecondAdContent();
        return null;
    }

    @Override
    protected void onPostExecute(AdContent result) {
        onAdContentLoaded(result);
    }

    protected void onAdContentLoaded(AdContent result) {
        if (result != null) {
            // Got the valid AdContent.
            playTask2.activity.adMode = ADMode.MoviePauseAD;
            playTask2.adController.showPauseAd(result);
            DebugLog.debug(PlayADTask.TAG, "Get correct AdContent");
        } else {
            // AdContent == null
            playTask2.status = PlayADTask.ADResponseStatus.ResponseNull;
            playTask2.activity.adMode = ADMode.None;
        }
    }

    @Override
    protected void onPreExecute() {
        playTask2.status = PlayADTask.ADResponseStatus.NoResponse;
    }
}
