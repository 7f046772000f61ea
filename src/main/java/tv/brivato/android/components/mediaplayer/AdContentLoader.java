/*
 * Base AsyncTask that fetches an AdContent off the UI thread. doInBackground delegates to
 * loadAdContent, which returns null here and which PauseAdLoader and PrePlayAdLoader override.
 */
package tv.brivato.android.components.mediaplayer;

import android.os.AsyncTask;

import tv.brivato.android.model.ad.AdContent;

public class AdContentLoader extends AsyncTask<Void, Void, AdContent> {

    final PlayADTask playTask;

    public AdContentLoader(PlayADTask task) {
        this.playTask = task;
    }

    protected AdContent loadAdContent(Void... args) {
        return null;
    }

    @Override
    protected AdContent doInBackground(Void... args) {
        return loadAdContent(args);
    }

}
