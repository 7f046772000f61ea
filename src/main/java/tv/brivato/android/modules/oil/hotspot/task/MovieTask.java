/*
 * Runs a hot-spot download of a movie entry by passing the host, detail and inherited callback to
 * a MovieBiz created fresh on each execute call.
 */
package tv.brivato.android.modules.oil.hotspot.task;

import android.content.Context;

import tv.brivato.android.biz.movie.MovieBiz;
import tv.brivato.android.entities.oil.hotspot.detail.Detail;

public class MovieTask extends Task {

    public MovieTask(Context context, String host, Detail detail) {
        super(context, host, detail);
    }

    @Override
    public void execute() {
        MovieBiz movieBiz = new MovieBiz(context);
        movieBiz.downloadForHotSpot(host, detail, callback);
    }
}
