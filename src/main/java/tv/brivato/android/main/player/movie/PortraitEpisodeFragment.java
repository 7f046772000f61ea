/*
 * Shows a movie's episodes in a grid for the portrait player, with a sort toggle and a download
 * entry. The host must call setEpisodeData and setPlayerController before the view is built, since
 * initView reads the episode info and taps use the controller. onViewCreated binds the views,
 * takes the download id from the activity's detail json, and sets up the grid by movie type. Taps
 * go to this package's listener classes, which call back into these package-visible fields and
 * methods.
 */
package tv.brivato.android.main.player.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.components.download.EpisodeDownloadHelper;
import tv.brivato.android.components.mediaplayer.PlayerController;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.movie.adapter.BaseEpisodeAdapter;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.main.player.movie.adapter.MovieInfo;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.main.player.movie.adapter.MoviePlayerLayout;
import tv.brivato.android.model.oilListData.OilEpisodes;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

public class PortraitEpisodeFragment extends Fragment {
	static final String TAG = PortraitEpisodeFragment.class.getSimpleName();

	private GridView episodeGrid;
	private LinearLayout toggleLayout;
	private ImageView toggleIcon;
	private TextView toggleText;

	private TextView countText;
	private LinearLayout downloadLayout;
	private RelativeLayout progressLayout;

	/**
	 * Package-visible so the grid item listener can ask it to play the tapped episode.
	 */
	PlayerController playerController;
	/**
	 * Both are set by setEpisodeData: episodeData holds the sort order, and episodeInfo supplies
	 * the id, type and episode list.
	 */
	MovieInfo episodeInfo;
	MoviePlayer episodeData;
	/**
	 * The adapter stays null until initView creates it, which refreshEpisodes checks.
	 */
	BaseEpisodeAdapter episodeAdapter;

	private OilBiz oilBiz;
	private MovieResourceManager oilDbBiz;

	/**
	 * This list is cleared and refilled on every downloadEpisodes call, so repeated taps do not
	 * pile up entries.
	 */
	private List<OilEpisodes> episodeList = new ArrayList<OilEpisodes>();

	private String oilId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_portraite_episodes, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		episodeGrid = (GridView) view.findViewById(R.id.episodegrid);
		toggleLayout = (LinearLayout) view.findViewById(R.id.layout_toggle);
		toggleText = (TextView) toggleLayout.findViewById(R.id.text_toggle);
		toggleIcon = (ImageView) toggleLayout.findViewById(R.id.icon_toggle);
		downloadLayout = (LinearLayout) view.findViewById(R.id.btn_download);
		countText = (TextView) view.findViewById(R.id.count);
		progressLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

		PlayActivity activity = (PlayActivity) getActivity();
		oilId = activity.getDetailJson();

		initView(activity);
	}

	private void initView(final PlayActivity activity) {
		DebugLog.debug(TAG, "init");
		// When detached, initView returns before any adapter or listener is set.
		if (!isAdded()) {
			return;
		}
		oilBiz = OilBiz.getInstance(getActivity());
		oilDbBiz = new MovieResourceManager(getActivity());
		int movieType = episodeInfo.getTypeId();
		// A variety show gets one column. A movie gets auto-fit columns and an invisible toggle
		// that still takes space. Other types keep the layout's settings.
		if (movieType == MovieType.VARIETY.getCode()) {
			episodeGrid.setNumColumns(1);
			episodeGrid.setColumnWidth(0);
		}
		if (movieType == MovieType.MOVIE.getCode()) {
			episodeGrid.setNumColumns(GridView.AUTO_FIT);
			toggleLayout.setVisibility(View.INVISIBLE);
		}
		// The update text replaces the count only when complete is not 2 and the text exists.
		if (episodeInfo.getComplete() != 2 && episodeInfo.getUpdateTxt() != null) {
			countText.setText("" + episodeInfo.getUpdateTxt());
		}
		episodeAdapter = new MoviePlayerLayout(getActivity(), episodeInfo);
		episodeGrid.setAdapter(episodeAdapter);
		progressLayout.setVisibility(View.INVISIBLE);
		episodeGrid.setOnItemClickListener(new EpisodeItemClickListener(this));
		episodeAdapter.notifyDataSetChanged();
		updateToggleView();
		toggleLayout.setOnClickListener(new EpisodeToggleListener(this));
		// The download entry is visible only for online play on JYB, USB or mobile networks,
		// though its click listener is set either way.
		if (activity.onlinePlay
				&& (NetworkUtils.isJybNetwork(getActivity())
						|| NetworkUtils.isUsbNetworkActive(getActivity()) || NetworkUtils
						.isMobileConnected(getActivity()))) {
			downloadLayout.setVisibility(View.VISIBLE);
		} else {
			downloadLayout.setVisibility(View.GONE);
		}
		downloadLayout.setOnClickListener(new DetailClickListener(this));
	}

	/**
	 * Only a MoviePlayActivity host is told to refresh; any other host is skipped.
	 */
	final void notifyPlayActivity() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MoviePlayActivity) {
			((MoviePlayActivity) activity).notifyAdapter();
		}
	}

	/**
	 * The label and arrow follow the current sort direction; this runs at init and after each
	 * toggle.
	 */
	final void updateToggleView() {
		if (episodeData.isAscending()) {
			toggleText.setText(getResources().getString(R.string.play_episode_hide));
			toggleIcon.setImageResource(R.drawable.icon_player_arrow_up_h);
		} else {
			toggleText.setText(getResources().getString(R.string.play_episode_show));
			toggleIcon.setImageResource(R.drawable.icon_player_arrow_down_n);
		}
	}

	public void downloadEpisodes() {
		episodeList.clear();
		List<Episode> eposodes = episodeInfo.getEpisodes();
		// A null or empty episode list leaves the buffer empty, but the download helper is still
		// called.
		if (eposodes != null && eposodes.size() > 0) {
			for (Episode episode : eposodes) {
				OilEpisodes episodes = new OilEpisodes();
				episodes.setIdx(episode.getPosition());
				episodes.setVarietyTitle(episode.getTitle());
				episodes.setSize(episode.getSize());
				// Each entry records whether that episode index is already stored and whether a
				// download record exists for it.
				episodes.setIsDownload(oilDbBiz.isEpisodeDownloaded(episodeInfo.getId(), episodes.getIdx()));
				episodes.setIsOiling(oilBiz.hasOilDataForEpisode(episodeInfo.getId(), episodes.getIdx()));
				episodeList.add(episodes);
			}
		}
		// Unlike the plot fragment's item, this one uses the whole movie size rather than the
		// first episode's size.
		OilItem oilitem = new OilItem(episodeInfo.getId(), episodeInfo.getId(), episodeInfo.getTitle(),
				episodeInfo.getOilSize(), episodeInfo.getRole(), episodeInfo.getEditorId(), null, true, oilId,
				NetworkType.JYB.getCode(), BslOilBiz.PACKAGE_VERSION);
		// A host that is not a MoviePlayActivity makes this cast throw.
		EpisodeDownloadHelper.download(getActivity(), oilitem, episodeList, episodeInfo.getTypeId(),
				(MoviePlayActivity) getActivity());
	}

	public void setPlayerController(PlayerController playerController) {
		this.playerController = playerController;
	}

	/**
	 * The data must be non-null, and this must run before the view is created.
	 */
	public void setEpisodeData(MoviePlayer data) {
		this.episodeData = data;
		this.episodeInfo = data.getMovieInfo();
	}

	/**
	 * This does nothing until initView has created the adapter.
	 */
	public void refreshEpisodes() {
		if (episodeAdapter != null) {
			episodeAdapter.notifyDataSetChanged();
		}
	}
}
