/*
 * Plays on-demand titles and shows detail tabs under the player. Each of the three static start
 * methods sends an intent with the resource id and flags and records the source kind in a static
 * field. onCreate reads the extras and runs LoadMovieTask. setupPlay takes a MoviePlayer and hands
 * it to playerController, adds an episode card for titles that are not movies, builds the episode,
 * plot and comment pages once, and starts playback. onResume and onPause start and stop the
 * analytics pages and the detail page-view log as a pair.
 */
package tv.brivato.android.main.player.movie;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.brivato.android.R;
import tv.brivato.android.biz.LogBiz;
import tv.brivato.android.entities.dto.movie.MovieType;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.PlayResponse;
import tv.brivato.android.main.player.movie.adapter.Episode;
import tv.brivato.android.main.player.movie.adapter.EpisodeAdapter;
import tv.brivato.android.main.player.movie.adapter.MovieInfo;
import tv.brivato.android.main.player.movie.adapter.MoviePlayer;
import tv.brivato.android.model.movie.MovieAlbumDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.movie.MovieEpisodeDto;
import tv.brivato.android.model.video.VideoDto;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 点播（电影、剧集等）播放页面
 *
 */
public class MoviePlayActivity extends PlayActivity implements
        EpisodeCallback {

    static final String TAG2 = MoviePlayActivity.class.getSimpleName();
    /**
     * Set true in onCreate and not reset anywhere in this class.
     */
    public static boolean started = false;

    private ViewPager viewPager = null;
    private List<TextView> tabViews = new ArrayList<TextView>();
    private int defaultTab = 0;
    private PlotFragment plotFragment;
    PortraitEpisodeFragment episodeFragment;
    private CommentFragment commentFragment;
    private LinearLayout tabLayout;

    ImageView cursorView;
    float cursorWidth;
    private float tabTextWidth = 10f;
    int currentTab = 0;
    private int playEpisode;
    String sourcePage;
    /**
     * Static, so the value set by the latest start method is shared by every instance and read
     * through getSource.
     */
    public static String sourceType;

    /**
     * Opens the player without the online_play extra, on tab 0, and records the source as Local
     * before starting the activity.
     */
    public static void startLocalPlay(Context context, String resourceId,
            String sourcePage) {
        DebugLog.debug(TAG2, "startPlay,resId=" + resourceId + "1");
        Intent intent = new Intent(context, MoviePlayActivity.class);
        intent.putExtra("resid", resourceId);
        intent.putExtra("landscape_play", false);
        intent.putExtra("default_tab", 0);
        intent.putExtra("source_page", sourcePage);
        MoviePlayActivity.setSource("Local");
        context.startActivity(intent);
    }

    /**
     * Sets online_play and from_BF_Box to true but passes no detail_json, unlike startOnlinePlay.
     */
    public static void startLibraryPlay(Context context, String resourceId,
            String sourcePage) {
        Intent intent = new Intent(context, MoviePlayActivity.class);
        intent.putExtra("resid", resourceId);
        intent.putExtra("landscape_play", false);
        intent.putExtra("default_tab", 0);
        intent.putExtra("online_play", true);
        intent.putExtra("from_BF_Box", true);
        intent.putExtra("source_page", sourcePage);
        MoviePlayActivity.setSource("Library");
        context.startActivity(intent);

    }

    /**
     * Carries the detail JSON, sets online_play to true and from_BF_Box to false, and records the
     * source as Online.
     */
    public static void startOnlinePlay(Context context, String resourceId,
            String detailJson, String sourcePage) {
        DebugLog.debug(TAG2, "startPlay,resId=" + resourceId + "2");
        Intent intent = new Intent(context, MoviePlayActivity.class);
        intent.putExtra("resid", resourceId);
        intent.putExtra("landscape_play", false);
        intent.putExtra("default_tab", 0);
        intent.putExtra("detail_json", detailJson);
        intent.putExtra("online_play", true);
        intent.putExtra("from_BF_Box", false);
        intent.putExtra("source_page", sourcePage);
        MoviePlayActivity.setSource("Online");
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_player_activity;
    }

    public void notifyAdapter() {
        movieAdHelper.notifyDataSetChanged();
    }

    void setupPlay(MoviePlayer movieSource) {
        // playStatistics keeps the player so that initViewPager and onResume can cast it back to
        // MoviePlayer; it must be set before initViewPager runs below.
        playStatistics = movieSource;
        MovieInfo m = movieSource.getMovieInfo();

        playerController.setPlayModule(movieSource);

        boolean isMovie = m.getTypeId() == MovieType.MOVIE.getCode();
        playerController.setEpisodeCardButtonEnable(isMovie);
        // Only non-movie types get an EpisodeAdapter and a visible episode card; for movies,
        // movieAdHelper is left as it was.
        if (!isMovie) {
            movieAdHelper = new EpisodeAdapter(this, m);
            playerController.setAdapter(movieAdHelper);
            playerController.showEpisodeCard();
        } else {
            playerController.hideEpisodeCard();
        }
        // Pages and the page listener are built only while the player is not yet ready, so a later
        // setupPlay on a ready player keeps the existing tabs.
        if (!playerController.isPlayerReady()) {
            initViewPager(m);
            initPageListener();
        }
        playerController.startPlayback();
    }

    @Override
    public void onRefresh() {
        if (plotFragment != null) {
            plotFragment.loadData();
        }
    }

    /**
     * 初始化各个子页面
     */
    private void initViewPager(MovieInfo m) {
        // onNewIntent acts only once this is non-null, that is, after initViewPager has run.
        commentFragment = new CommentFragment();

        viewPager = (ViewPager) findViewById(R.id.movie_detail_viewpager);
        // With at most three pages, a limit of 3 keeps every page's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(defaultTab);

        List<String> indicators = new ArrayList<String>();
        List<Fragment> pageViews = new ArrayList<Fragment>();

        int typeId = m.getTypeId();
        DebugLog.debug(TAG2, "initViewPager,typeId=" + typeId);
        // Page order, and so tab index, is episodes (non-movie only), then plot, then comments.
        // Index 0 is therefore plot for a movie but episodes for a series.
        if (typeId != MovieType.MOVIE.getCode()) {
            episodeFragment = new PortraitEpisodeFragment();
            episodeFragment.setEpisodeData((MoviePlayer) playStatistics);
            episodeFragment.setPlayerController(playerController);
            pageViews.add(episodeFragment);
            indicators.add(getResources().getString(R.string.details_episode));
        }

        plotFragment = new PlotFragment();
        pageViews.add(plotFragment);
        plotFragment.setMovieInfo(m);
        indicators.add(getResources().getString(R.string.details_plot));

        pageViews.add(commentFragment);
        indicators.add(getResources().getString(R.string.details_comment));

        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        // addTabs must run before updateCursor, which reads tabViews to size the cursor.
        addTabs(tabLayout, indicators);

        updateCursor(indicators.size());

        viewPager.setAdapter(new MoviePagerAdapter(getSupportFragmentManager(),
                pageViews));

    }

    /**
     * 添加各个Tab方法
     * 
     * @param lineLinearLayout
     * @param indicators
     */
    private void addTabs(LinearLayout lineLinearLayout, List<String> indicators) {
        // Does nothing for a null layout or an empty list, leaving tabViews empty.
        if (null == lineLinearLayout || null == indicators
                || indicators.isEmpty()) {
            return;
        }

        int len = indicators.size();
        for (int i = 0; i < len; i++) {
            // Weight 1 with wrap_content gives each tab an equal share of the spare width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            TextView indicator = new TextView(this);
            indicator.setLayoutParams(params);
            // A single tab is left-aligned with a fixed left padding; several tabs are each
            // centered in their share.
            if (len == 1) {
                indicator.setPadding(
                        (int) getResources().getDimension(
                                R.dimen.movie_cursor_margin_left),
                        0,
                        0,
                        0);
            } else {
                indicator.setGravity(Gravity.CENTER);
            }
            indicator.setText(indicators.get(i));
            // The first tab starts styled as selected, whatever defaultTab is.
            if (i == 0) {
                indicator.setTextAppearance(this,
                        R.style.movie_tab_text_selected_style);
            } else {
                indicator.setTextAppearance(this,
                        R.style.movie_tab_text_unselected_style);
            }
            // The listener receives the tab index, which matches the page index built in
            // initViewPager.
            indicator.setOnClickListener(new EpisodeClickListener(this, i));
            tabViews.add(indicator);
            lineLinearLayout.addView(indicator);
        }
    }

    private void updateCursor(int indicatorsLen) {
        cursorView = (ImageView) findViewById(R.id.cursor);
        // Decodes the cursor bitmap only to read its pixel width for the scale below.
        float imgWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.portrait_cursor).getWidth();
        if (tabViews != null && !tabViews.isEmpty()) {
            TextView firstTab = tabViews.get(0);
            if (null != firstTab) {
                float textSize = firstTab.getTextSize();
                // Estimates the first tab's text width as text size times character count; for
                // example, 42 px and 2 characters give 84.
                tabTextWidth = textSize * firstTab.getText().length();
            }
        }

        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // One tab uses the fixed left-margin dimension as the cursor width. Otherwise the screen
        // width is split evenly using integer division, so 1080 px over 3 tabs gives 360.
        if (indicatorsLen == 1) {
            cursorWidth = (float) getResources().getDimension(
                    R.dimen.movie_cursor_margin_left);
        } else {
            cursorWidth = (float) (dm.widthPixels / tabViews.size());
        }

        // 按Tab宽度缩放滑块
        Matrix matrix = new Matrix();
        // Scales only horizontally: a 120 px wide image stretched to 360 gets a factor of 3.
        matrix.setScale((cursorWidth) / imgWidth, 1);
        matrix.postTranslate(0,
                0); // 将滑块移动到初始位置
        cursorView.setImageMatrix(matrix);
    }

    private void initPageListener() {
        ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
        // Attached after initViewPager has set the adapter, and only on the same first pass of
        // setupPlay.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 设置当前页面
     * 
     * @param j
     */
    public void setCurrentPage(int j) {
        viewPager.setCurrentItem(j);
    }

    /**
     * 设置选中、未选中颜色
     * 
     * @param i
     *            ：当前页面下标
     * @param isSelected
     */
    public void highlightTab(int i, boolean isSelected) {

        // Returns early when i is outside tabViews; the tab restyled is the one at currentTab.
        if (i < 0 || tabViews == null || i >= tabViews.size()) {
            return;
        }

        if (!isSelected) {
            tabViews.get(currentTab).setTextAppearance(this,
                    R.style.movie_tab_text_unselected_style);
        } else {
            tabViews.get(currentTab).setTextAppearance(this,
                    R.style.movie_tab_text_selected_style);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        started = true;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // If the intent has no extras, defaultTab stays 0 and playEpisode keeps its field
                // default of 0, not the -1 used when extras exist but lack the key.
                defaultTab = extras.getInt("default_tab", 0);
                playEpisode = extras.getInt("play_episode", -1);
                sourcePage = extras.getString("source_page");
            }
        }

        // The activity registers itself with playerController before the load task starts.
        playerController.setDownloadUpdateUIListener(this);

        new LoadMovieTask(this, this).execute();
    }

    /**
     * Builds one PlayResponse per video of the first episode of one album. Returns an empty list
     * when the album list is null or empty, or when the chosen album has no episodes.
     */
    public List<PlayResponse> buildPlaylist(MovieDto dto, boolean isWifi,
            boolean isoil) {
        List<PlayResponse> playlist = new ArrayList<PlayResponse>();
        MovieAlbumDto album = null;
        List<MovieAlbumDto> list = dto.getMovieAlbumDtos();
        if (list != null) {
            // When isoil is true or Wi-Fi is off, the loop does not stop at the first match, so
            // the last album whose hdType is 480P wins.
            if (isoil || !isWifi) {
                for (final MovieAlbumDto candidate : list) {
                    if (candidate.getHdType().equals("480P")) {
                        album = candidate;
                    }
                }
            }
            // Falls back to the first album when the 480P rule did not apply or found no match.
            if (null == album && !list.isEmpty()) {
                // An empty album list leaves album null, so no playlist entries are built.
                album = list.get(0);
            }
            if (album != null) {
                if (album.getEpisodes() != null
                        && !album.getEpisodes().isEmpty()) {
                    List<MovieEpisodeDto> episodes = album.getEpisodes();
                    List<VideoDto> videos = new ArrayList<VideoDto>();
                    Episode episode;
                    Iterator<MovieEpisodeDto> iterator = episodes.iterator();
                    // 只处理第一集
                    if (iterator.hasNext()) {
                        MovieEpisodeDto stack = iterator.next();
                        episode = new Episode();
                        episode.setPosition(stack.getEpisode());
                        Map<String, Integer> progressMap = new HashMap<String, Integer>();
                        progressMap.clear();
                        episode.setProgress(0);
                        videos = stack.getVideos();
                        PlayResponse target;
                        // Each entry ends with the movie title as its title, because the second
                        // setTitle replaces the video id; its duration is the video's time.
                        for (VideoDto tmp : videos) {
                            target = new PlayResponse();
                            target.setTitle(tmp.getVid());
                            target.setDuration(tmp.getVideoTime());
                            target.setTitle(dto.getTitle());
                            playlist.add(target);
                        }
                    }
                }
            }
        }
        return playlist;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.verbose(TAG2, "movie player onNewIntent");
        // Acts only after the pages exist. It then moves to the tab named in the new intent and
        // adds the new comment to the list.
        if (commentFragment != null) {
            defaultTab = intent.getIntExtra("default_tab", 0);
            viewPager.setCurrentItem(defaultTab);
            commentFragment.refresh();
        }
    }

    /**
     * Appends the numeric video id to a fixed movie endpoint and adds the app key as a query
     * parameter.
     */
    final String buildVideoUrl(int vid) {
        return "http://movie-api.example/movie/vid/" + vid
                + "?app_key=YOUR_APP_KEY";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics pages and stops the detail page-view log that onResume starts,
        // pairing each resume with a pause.
        MobclickAgent.onPageEnd("MoviePlayActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "MoviePlayActivity");
        LogBiz.getInstance(this).stopPvLog("detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoviePlayActivity");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "MoviePlayActivity");
        String type = "";
        // The type code stays empty before setupPlay has stored a player, and for types other than
        // movie, TV, variety and cartoon.
        if (playStatistics != null) {
            MoviePlayer p = (MoviePlayer) playStatistics;
            MovieInfo info = p.getMovieInfo();
            int typeId = info.getTypeId();
            if (typeId == MovieType.MOVIE.getCode()) {
                type = "1";
            } else if (typeId == MovieType.TV.getCode()) {
                type = "9";
            } else if (typeId == MovieType.VARIETY.getCode()) {
                type = "10";
            } else if (typeId == MovieType.CARTOON.getCode()) {
                type = "11";
            }
        }
        // Starts the detail page-view log, keyed by resourceId, with that type code.
        LogBiz.getInstance(this).startPvLog("detail",
                resourceId, type);
    }

    @Override
    public void clearFinishedOils() {
        // Only non-movie titles have an episode page to refresh.
        if (episodeFragment != null) {
            episodeFragment.refreshEpisodes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.error("release", TAG2 + "destroy");
    }

    public static String getSource() {
        // Returns the value set by the latest start method, or null if none has run in this
        // process.
        return MoviePlayActivity.sourceType;
    }

    public static void setSource(String source) {
        MoviePlayActivity.sourceType = source;
    }
}
