/*
 * Fills the plot page with the title's synopsis, categories, cast and director from a MovieInfo,
 * and manages a download button for it. setMovieInfo must be called before the view is created,
 * because onViewCreated reads it throughout. onViewCreated registers the fragment with EventBus
 * and OilManager and creates a PlotHandler, and onDestroy undoes all three. Download progress
 * arrives through onEntriesProgress and is posted to the handler. An OilEntryHolder event for this
 * title marks the button as downloaded.
 */
package tv.brivato.android.main.player.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.R;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.components.ProgressButton;
import tv.brivato.android.components.oil.OilEntryListener;
import tv.brivato.android.components.oil.OilManager;
import tv.brivato.android.entities.dto.movie.StaffRole;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.main.player.movie.adapter.MovieInfo;
import tv.brivato.android.model.movie.Staff;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

public class PlotFragment extends Fragment implements OilEntryListener {

    boolean shouldStart;
    /**
     * Created in onViewCreated; onDestroy clears all of its pending callbacks and messages.
     */
    PlotHandler handler;
    /**
     * Holds the value returned by the activity's getDetailJson, read in onViewCreated.
     */
    String resourceId;
    ProgressButton downloadButton;
    OilBiz oilBiz;
    MovieInfo movieInfo;
    int progress;
    boolean loading = false;
    boolean loaded;
    MovieResourceManager resourceManager;

    private void startDownload() {
        // Queued on the executor from ThreadPools.getSingleExecutor, the same one loadData uses.
        ThreadPools.getSingleExecutor().execute(new InitDownloadRunnable(this));
    }

    public void loadData() {
        // Called from the activity's onRefresh; queues DelayedMessageRunnable on the same executor
        // as startDownload.
        ThreadPools.getSingleExecutor().execute(
                new DelayedMessageRunnable(this));
    }

    @Override
    public void onEntriesProgress(List<OilEntry> entries) {
        // Progress lists are posted to the handler, so the button is updated on the handler's
        // thread rather than the caller's.
        handler.post(new OilProgressRunnable(this, entries));
    }

    @Override
    public void onEntryChanged(OilEntry entry) {
    }

    @Override
    public void onEntryFailed(OilEntry entry, int networkType) {
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    @Override
    public void onEntryFinished(OilEntry entry) {
    }

    @Override
    public void onEntryPaused(OilEntry entry) {
    }

    @Override
    public void onEntryRemoved(OilEntry entry) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.movie_player_plot, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the registrations made in onViewCreated. removeCallbacksAndMessages(null) drops
        // every pending post, including queued progress updates.
        EventBus.getDefault().unregister(this);
        OilManager.getInstance(getActivity()).removeEntryListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(OilEntryHolder holder) {
        // Ignores events for other titles. A match shows the downloaded text, fills the progress
        // to its maximum of 100 and swaps the background.
        if (holder.getOilEntry().getId().equals(movieInfo.getId())) {
            downloadButton.setText(getResources().getString(
                    R.string.free_flow_downloaded));
            downloadButton.setProgress(100);
            downloadButton.setBackgroundResource(R.drawable.movie_play_button);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, Bundle arg1) {
        EventBus.getDefault().register(this);
        DebugLog.error("time", "onViewCreated" + System.currentTimeMillis());
        PlayActivity activity = (PlayActivity) getActivity();
        resourceId = activity.getDetailJson();
        resourceManager = new MovieResourceManager(getActivity());
        oilBiz = OilBiz.getInstance(getActivity());
        handler = new PlotHandler(this, this);
        OilManager.getInstance(getActivity()).addEntryListener(this);
        DebugLog.error("time", "OilManager" + System.currentTimeMillis());

        TextView highquality = (TextView) view
                .findViewById(R.id.film_highquality);
        highquality
                .setText(getResources().getString(R.string.movie_high_quality));

        TextView firstSubTitle = (TextView) view
                .findViewById(R.id.movie_plot_cast);
        firstSubTitle.setText(getResources().getString(R.string.movie_cast));

        TextView lastSubTitle = (TextView) view
                .findViewById(R.id.film_categories);
        lastSubTitle.setText(getResources().getString(R.string.movie_type));

        TextView synopsis = (TextView) view.findViewById(R.id.movie_synopsis);
        // The synopsis and categories are set only when isNotBlank accepts the value; otherwise the
        // layout text stays.
        if (StringUtils.isNotBlank(movieInfo.getMovieGut())) {
            synopsis.setText(movieInfo.getMovieGut());
        }

        TextView categories = (TextView) view.findViewById(R.id.film_plot);
        if (StringUtils.isNotBlank(movieInfo.getCategories())) {
            categories.setText(movieInfo.getCategories());
        }

        TextView cast = (TextView) view.findViewById(R.id.film_main_plot);

        String directors = null;
        String actors = "";
        List<Staff> staffs = movieInfo.getStaff();
        // Only the first staff entry with the director role is used; if that entry's name is
        // blank, the director text stays as in the layout.
        if (staffs != null && !staffs.isEmpty()) {
            for (Staff tmp : staffs) {
                if (tmp.getRoleId() == StaffRole.DIRECTOR.getCode()) {
                    directors = tmp.getName();
                    break;
                }
            }
            List<String> startingActors = new ArrayList<String>();
            for (Staff tmp : staffs) {
                // Actors use their name, else their English name, and are skipped if both are
                // blank. Names are joined with a trailing space, so actors A and B give "A B ".
                if (tmp.getRoleId() == StaffRole.ACTOR.getCode()) {
                    if (StringUtils.isNotBlank(tmp.getName())) {
                        startingActors.add(tmp.getName());
                        continue;
                    }
                    if (StringUtils.isNotBlank(tmp.getEnName())) {
                        startingActors.add(tmp.getEnName());
                        continue;
                    }
                }
            }
            for (String actor : startingActors) {
                actors = actors + actor + " ";
            }
        }

        // Cast and director are set only when non-blank; otherwise the layout text stays.
        if (StringUtils.isNotBlank(actors)) {
            cast.setText(actors);
        }

        TextView director = (TextView) view.findViewById(R.id.film_director);
        if (StringUtils.isNotBlank(directors)) {
            director.setText(directors);
        }

        downloadButton = (ProgressButton) view.findViewById(R.id.download);
        downloadButton.setMax(100);
        downloadButton.setBackgroundColor(getResources().getColor(
                R.color.movie_progressbar_color));
        downloadButton.setForeground(getResources().getColor(
                R.color.movie_white_yellow));
        downloadButton.setText(getResources().getString(
                R.string.free_flow_download));
        downloadButton.setTextSize(17);

        List<Episode> episodeList = movieInfo
                .getEpisodes();
        int count;
        // count is 1 only when there is more than one episode; a null list, or zero or one
        // episode, gives 0.
        if (episodeList != null && episodeList.size() > 1) {
            count = 1;
        } else {
            count = 0;
        }

        // The button stays only for online play of a single-episode title over a USB, mobile or
        // hotspot network, and the download setup then starts; otherwise the button is hidden.
        if (activity.onlinePlay && count == 0) {
            if (NetworkUtils.isUsbNetworkActive(getActivity())
                    || NetworkUtils.isMobileConnected(getActivity())
                    || NetworkUtils.isHotspotNetwork(getActivity())) {
                DebugLog.error("time", "start" + System.currentTimeMillis());
                startDownload();
            } else {
                downloadButton.setVisibility(View.GONE);
            }
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        // The click listener is attached even when the button is hidden.
        downloadButton
                .setOnProgressButtonClickListener(new DownloadClickListener(
                        this, activity));
    }

}
