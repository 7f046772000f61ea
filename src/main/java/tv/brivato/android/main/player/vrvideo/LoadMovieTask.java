/*
 * Resolves the movie on a background thread and starts preparing the activity's MediaPlayer from
 * it. doInBackground reads movieId, onlineMode, fromBfBox and detailJson from the activity, then
 * fetches a MovieDto from one of two sources. It wraps that in a MoviePlayer and calls
 * prepareVideo. The outcome reaches the activity through MediaPlayer callbacks, not through this
 * task's result.
 */
package tv.brivato.android.main.player.vrvideo;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.modules.log.DebugLog;

class LoadMovieTask extends AsyncTask<Void, Void, MoviePlayer> {

	/**
	 * onCreate passes the same activity for both constructor arguments, so this field and
	 * activityRef name one object.
	 */
	final BFWCVRVideoActivity activity;
	private final String tag=	LoadMovieTask.class.getSimpleName();
	private WeakReference<BFWCVRVideoActivity> activityRef;
	LoadMovieTask(BFWCVRVideoActivity activity, BFWCVRVideoActivity ref) {
		this.activity = activity;
		activityRef = new WeakReference<BFWCVRVideoActivity>(ref);
	}
	/**
	 * Returns null on every path, so onPostExecute always receives null. A lost activity or blank
	 * movieId stops early, as do a blank detailJson or a null detail in online, non-box mode.
	 */
	protected MoviePlayer doInBackground(Void... params) {
		DebugLog.debug(tag, "doInBackground");
		BFWCVRVideoActivity reference = activityRef.get();
		if(reference == null || org.apache.commons.lang3.StringUtils.isBlank(reference.movieId)){
			return null;
		}			
		String movieId = reference.movieId;
		MovieDto movie = null;
		// When onlineMode is false, movie stays null and goes to parseMovie as is.
		if (reference.onlineMode) {
			if (!reference.fromBfBox) {
				//online movie
				if (!org.apache.commons.lang3.StringUtils.isNotBlank(reference.detailJson)) {		
					return null;
				}
				movie = OnlinePlayManager.getInstance(reference).getMovieDetail(movieId, reference.detailJson);
				if (movie == null) {
					return null;
				}
			} else {
				RecommendOilBiz movieBiz = new RecommendOilBiz(reference);
				movie = movieBiz.getMovieDetail(movieId);
			}
		}
		MoviePlayer mp = new MoviePlayer(reference, this.activity.sourcePage);
		mp.parseMovie(movie, this.activity.onlineMode, this.activity.fromBfBox);
		reference.prepareVideo(mp);
		
		return null;
	}

	protected void onPostExecute(MoviePlayer player) {
		onMovieLoaded(player);
	}
	/**
	 * Only logs when the activity is gone; the result is otherwise unused.
	 */
	protected void onMovieLoaded(MoviePlayer player){
		BFWCVRVideoActivity reference = activityRef.get();
		if(reference == null){
			DebugLog.debug(tag, "activity is null");
		}			
	}


}
