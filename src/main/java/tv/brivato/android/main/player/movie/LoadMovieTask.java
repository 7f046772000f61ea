/*
 * Loads a movie's play data in the background and hands it to the play activity. The detail comes
 * from the online play manager using the detail json, from the recommend biz when opened from the
 * box, or from the local database. A local movie flagged as new has that flag cleared, the change
 * broadcast, and a look record written. On the main thread the result goes either through a
 * mobile-network confirm dialog or straight to playback.
 */
package tv.brivato.android.main.player.movie;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.R;
import tv.brivato.android.biz.LookBiz;
import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.RecommendOilBiz;
import tv.brivato.android.biz.video.VideoBiz;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.components.popup.DialogHelper;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Video;
import tv.brivato.android.main.player.PlayResponse;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.modules.events.oilbox.UpdateNewOil;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkUtils;

class LoadMovieTask extends AsyncTask<Void, Void, MoviePlayer> {

	final MoviePlayActivity activity;
	
	/**
	 * Being weak, this reference does not keep the activity alive; both steps stop early once it
	 * has been collected.
	 */
	private WeakReference<MoviePlayActivity> activityRef;

	LoadMovieTask(MoviePlayActivity activity2, MoviePlayActivity activity) {
		this.activity = activity2;
		this.activityRef = new WeakReference<MoviePlayActivity>(activity);
	}

	@Override
	protected MoviePlayer doInBackground(Void... params) {
		MoviePlayer player = null;
		
		List<PlayResponse> responses = null;

		List<PlayResponse> jybResponses = null;

		MovieDto movieDto = null;

		OnlinePlayManager manager = null;

		DebugLog.debug(MoviePlayActivity.TAG2, "doInBackground");

		final MoviePlayActivity activity = this.activityRef.get();
		// A missing activity or a blank resource id yields a null player. On mobile online play
		// the null still reaches the confirm listener; otherwise showResult shows the failed-load
		// toast.
		if (activity == null || StringUtils.isBlank(activity.resourceId)) {
			return player;
		}
		String resourceId = activity.resourceId;
		MovieResourceManager localDb = new MovieResourceManager(activity);

		if (activity.onlinePlay) {
			if (!activity.fromBfBox) {
				if (!StringUtils.isNotBlank(activity.detailJson)) {
					return player;
				}
				manager = OnlinePlayManager.getInstance(activity);
				movieDto = manager.getMovieDetail(resourceId, activity.detailJson);
				if (movieDto == null) {
					return player;
				}
			} else {
				RecommendOilBiz oilBiz = new RecommendOilBiz(activity);
				movieDto = oilBiz.getMovieDetail(resourceId);
			}
		} else {
			movieDto = localDb.getMovieDto(resourceId);
			if (movieDto == null) {
				return player;
			} else {
				// A new flag of 1 is reset to 0. If the resource id maps to no channel type, the
				// look record uses channel type 0.
				if (movieDto.getIsNewOil() == 1) {
					localDb.updateNewOil(resourceId, movieDto.getWeeklyId(), 0);
					EventBus.getDefault().post(new UpdateNewOil(resourceId, 0));

					int channelType = 0;
        			ChannelType type = ChannelType.getType(resourceId);
        			if (type != null) {
        				channelType = type.getType();
        			}
					
        			LookBiz lookBiz = new LookBiz(activity);
        			lookBiz.createOrUpdateLook(resourceId, channelType, 1);
				}
			}
			List<Video> videos = new VideoBiz(activity).listByResourceId(activity.resourceId);
			// A local movie without video rows has nothing to play, so the result is null.
			if (videos == null || videos.isEmpty()) {
				return player;
			}
		}
		// Only when the JYB check fails and USB networking is active are the playlist and its
		// responses built; otherwise both lists reach the player as null.
		if (!NetworkUtils.isJybNetwork(activity) && NetworkUtils.isUsbNetworkActive(activity)) {
			if (movieDto != null) {
				jybResponses = this.activity.buildPlaylist(movieDto, this.activity.onlinePlay, this.activity.fromBfBox);
				if (jybResponses != null && jybResponses.size() > 0) {
					manager = OnlinePlayManager.getInstance(activity);
					responses = new ArrayList<PlayResponse>();
					for (PlayResponse response : jybResponses) {
						// This makes one response per playlist entry, in playlist order, each
						// fetched from the URL built from that entry's count.
						responses.add(manager.getMalong(this.activity.buildVideoUrl(response.getCount())));
					}
				}
			}
		}

		player = new MoviePlayer(activity, this.activity.sourcePage);
		player.parseMovie(movieDto, this.activity.onlinePlay, this.activity.fromBfBox);
		player.setPlayResponses(responses, jybResponses);

		return player;
	}

	@Override
	protected void onPostExecute(MoviePlayer data) {
		showResult(data);
	}

	protected void showResult(MoviePlayer data) {
		final MoviePlayActivity activity = this.activityRef.get();
		if (activity == null) {
			DebugLog.debug(MoviePlayActivity.TAG2, "activity is null");
			return;
		}
		// With mobile data and online play the user must confirm first. The null check then
		// happens inside the confirm listener rather than here.
		if (NetworkUtils.isMobileConnected(activity) && activity.onlinePlay) {
			DialogHelper.showPopupConfirm(activity, R.string.confirm_title,
					R.string.mobile_network_title, R.string.action_continue,
					new ConfirmDialogListener(this, data, activity));
		} else {
			if (data == null || data.getMovieInfo() == null) {
				ToastUtil.show(activity, activity.getResources().getString(R.string.tip_failed_load_movie));
				return ;
			}
			activity.setupPlay(data);
		}
	}
}
