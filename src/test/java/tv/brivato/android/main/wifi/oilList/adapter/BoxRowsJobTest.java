package tv.brivato.android.main.wifi.oilList.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.AdServer;
import stubs.server.StandInServer;
import tv.brivato.android.Launcher;
import tv.brivato.android.Players;
import tv.brivato.android.R;
import tv.brivato.android.SdCard;
import tv.brivato.android.StandIns;
import tv.brivato.android.TestJApplication;
import tv.brivato.android.biz.movie.MovieResourceManager;
import tv.brivato.android.biz.album.ImageAlbumBiz;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.components.tab.TabTitle;
import tv.brivato.android.components.tab.TabViewPager;
import tv.brivato.android.main.detailpage.activity.ImageAlbumDetailActivity;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.main.oilbox.app.AppGameFragment;
import tv.brivato.android.main.player.movie.MoviePlayActivity;
import tv.brivato.android.main.player.svideo.SVideoPlayActivity;
import tv.brivato.android.main.player.vrvideo.BFWCVRVideoActivity;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.modules.storage.StorageManager.VolumeOpt;

/** Rows of the box library's movie tab, from the app's start on the box's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class BoxRowsJobTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server and the box's Wi-Fi are both set before any test launches the app, so the
        // app starts already on the box's Wi-Fi.
        server = StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
    }

    /** A tap on a movie's cover plays it online from the box. */
    @Test
    public void aMovieRowPlaysOnline() throws Exception {
        Activity main = Launcher.startApp();
        // The match is exact, so the title must keep the bracketed suffix the row shows; the saved
        // movie's own title lacks it, as the download test asserts.
        View row = movieRow(main, "Mountain Road [剧集]");
        row.findViewById(R.id.actor_avatar).performClick();
        // getNextStartedActivity hands each started intent over once; a second call moves on to
        // the next one.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("MOV-1002", play.getStringExtra("resid"));
    }

    /** A tap on the recommended movie's cover opens its player on the box's detail, which plays it. */
    @Test
    public void theRecommendedMoviePlaysOnline() throws Exception {
        AdServer.withhold("JUC54NCK"); // no ad before the film: this test is about the film
        Activity main = Launcher.startApp();
        movieRow(main, "Harbour Lights").findViewById(R.id.actor_avatar).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("MOV-1001", play.getStringExtra("resid"));
        // The exact URL the playback service must end up with, size included; any change in the
        // app's query order or values breaks the final assertEquals.
        String stream = "http://127.0.0.1:8081/ResourceShareAction.rsa?action=onlinePlay"
                + "&path=bsldata/files/movies/MOV-1001-1.mp4&id=MOV-1001&size=4096";
        // Declared before the player activity is built.
        Players.media(stream, 30000);
        MoviePlayActivity player = Robolectric.buildActivity(MoviePlayActivity.class, play).setup().get();
        ViewPager pager = player.findViewById(R.id.movie_detail_viewpager);
        // The surface is created only once the detail pager has its adapter, that is once the
        // box's detail is in.
        StandIns.waitFor(() -> pager.getAdapter() != null, 10000);
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        // An http URL on the box, not a file path: the film plays online.
        assertEquals(stream, TestJApplication.playbackService.getUrl());
    }

    /** A tap on a VR movie's cover opens it in the VR player. */
    @Test
    public void aVrMovieRowOpensTheVrPlayer() throws Exception {
        Activity main = Launcher.startApp();
        movieRow(main, "Reef Dive 360").findViewById(R.id.actor_avatar).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(BFWCVRVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("MOV-1004", play.getStringExtra("resid"));
        // VR rows also pass the path of their detail JSON on the box.
        assertEquals("bsldata/detail/MOV-1004.json", play.getStringExtra("detail_json"));
    }

    /** A tap on a short video's cover in the short-video tab plays it online from the box. */
    @Test
    public void aShortVideoRowPlaysOnline() throws Exception {
        Activity main = Launcher.startApp();
        // Short videos are cards in a grid, not list rows, so they are found by shortVideoCard.
        shortVideoCard(main, "Cat meets cucumber").findViewById(R.id.item_svideo_cover).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(SVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("SVD-2001", play.getStringExtra("resid"));
        assertEquals("bsldata/detail/SVD-2001.json", play.getStringExtra("detail_json"));
        String stream = "http://127.0.0.1:8081/ResourceShareAction.rsa?action=onlinePlay"
                + "&path=bsldata/files/svideo/SVD-2001.mp4&id=SVD-2001&size=2048";
        Players.media(stream, 12000);
        Activity player = Robolectric.buildActivity(SVideoPlayActivity.class, play).setup().get();
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        assertEquals(stream, TestJApplication.playbackService.getUrl());
    }

    /**
     * A row's download button, "all episodes" in its picker, fetches the movie through OilManager and saves it; the
     * Home tab's timeline then lists it.
     */
    @Test
    public void aMovieRowDownloadsThroughOilManager() throws Exception {
        FragmentActivity main = HomeTab.start();
        View row = movieRow(main, "Mountain Road [剧集]");
        row.findViewById(R.id.actor_oil).performClick();
        // Runs posted main-thread work so the episode picker is showing before it is read as the
        // latest popup.
        ShadowLooper.idleMainLooper();
        PopupWindow picker = shadowOf(main.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.all_select_button).performClick();
        MovieResourceManager movies = new MovieResourceManager(main);
        StandIns.waitFor(() -> movies.getMovieDto("MOV-1002") != null, 20000);
        // Saved without the bracketed suffix the row shows.
        assertEquals("Mountain Road", movies.getMovieDto("MOV-1002").getTitle());
        ShadowChoreographer.setPaused(true); // frames as the clock moves: a list that never loads keeps its spinner turning
        HomeTab home = HomeTab.tap(main);
        HomeTab.until(() -> home.position("MOV-1002") >= 0);
    }

    /** A tap on an album's poster opens the album from the box. */
    @Test
    public void anAlbumRowOpensTheAlbum() throws Exception {
        Activity main = Launcher.startApp();
        // Tab 5 holds albums; its rows come from OilCardAdapter with the title in album_title.
        View row = row(main, 5, OilCardAdapter.class, R.id.album_title, "Autumn in the park");
        row.findViewById(R.id.album_cover).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        // The key here is "resId"; movie intents use "resid", and extra keys are case-sensitive.
        assertEquals("GLY-5001", album.getStringExtra("resId"));
        ImageAlbumDetailActivity viewer = Robolectric.buildActivity(ImageAlbumDetailActivity.class, album).setup().get();
        TextView index = viewer.findViewById(R.id.photo_text_index);
        // "1/3" is the first of the album's three pictures.
        StandIns.waitFor(() -> "1/3".equals(index.getText().toString()), 20000);
    }

    /**
     * An app row's download button fetches its APK from the box and saves the app; when it is done the
     * main screen shows the home badge and the auto-install prompt once, and the same button installs the APK.
     */
    @Test
    public void anAppRowDownloadsItsApkThenInstallsIt() throws Exception {
        Activity main = Launcher.startApp();
        // Mounted after the app starts and before the download is tapped.
        SdCard.mount();
        // Set before the download starts so it is in force when the download finishes.
        GlobalConfig.getInstance(main).putBoolean("remind_auto_delete_apk", false);
        // Tab 3 holds apps; its rows come from AppAdapter with the title in txt_title.
        row(main, 3, AppAdapter.class, R.id.txt_title, "Weather Now").findViewById(R.id.progress_btn).performClick();
        AppBiz apps = new AppBiz(main);
        StandIns.waitFor(() -> apps.getAppBasicInfo("APP-3001") != null, 20000);
        // Proves the APK came from the box's file tree.
        assertTrue(server.requests().contains("portal.example/bsldata/files/apps/APP-3001.apk"));
        View badge = main.findViewById(R.id.main_new_badge);
        // The badge can show a moment before the row hears of the finished download: wait for both.
        StandIns.waitFor(() -> badge.getVisibility() == View.VISIBLE && row(main, 3, AppAdapter.class, R.id.txt_title,
                "Weather Now").findViewById(R.id.progress_btn).isEnabled(), 20000);
        PopupWindow prompt = shadowOf(main.getApplication()).getLatestPopupWindow(); // the auto-install prompt, once
        assertEquals(main.getString(R.string.remind_auto_install_consent),
                ((TextView) prompt.getContentView().findViewById(R.id.popup_dialog_confirm)).getText().toString());
        prompt.dismiss();
        ShadowLooper.idleMainLooper();
        // After dismissing and running posted work the latest popup is still the same one: no
        // second prompt followed, so it showed once.
        assertSame(prompt, shadowOf(main.getApplication()).getLatestPopupWindow());
        // row() builds a new view from the adapter on each call; a view fetched before the
        // download would still hold the old button state.
        row(main, 3, AppAdapter.class, R.id.txt_title, "Weather Now").findViewById(R.id.progress_btn).performClick();
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        // The standard MIME type of an Android package: the button now installs rather than
        // downloads.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A game row's download button fetches the game from the box; the Home tab's games channel then lists it. */
    @Test
    public void aGameRowDownloadsIntoTheGamesChannel() throws Exception {
        FragmentActivity main = HomeTab.start();
        // Games are tab 4 and use the same AppAdapter as apps.
        row(main, 4, AppAdapter.class, R.id.txt_title, "Block Puzzle").findViewById(R.id.progress_btn).performClick();
        AppBiz apps = new AppBiz(main);
        StandIns.waitFor(() -> apps.getAppBasicInfo("APP-3002") != null, 20000);
        // Home's channel 4 must be the games channel.
        assertTrue(homeChannel(main, 4, "APP-3002").channel() instanceof AppGameFragment);
    }

    /**
     * A short video's download from its player on the box saves it with its cover; Home's short-video channel then
     * lists it, and it plays from its file.
     */
    @Test
    public void aShortVideoDownloadsFromItsPlayerIntoTheShortVideoChannel() throws Exception {
        FragmentActivity main = HomeTab.start();
        shortVideoCard(main, "Street food in five minutes").findViewById(R.id.item_svideo_cover).performClick();
        Players.media("http://127.0.0.1:8081/ResourceShareAction.rsa?action=onlinePlay"
                + "&path=bsldata/files/svideo/SVD-2002.mp4&id=SVD-2002&size=2048", 12000);
        Activity online = Robolectric.buildActivity(SVideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Players.surfaceCreated(online);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        // The download is started from the online player, not from the card.
        online.findViewById(R.id.download_button).performClick();
        tv.brivato.android.biz.imagetag.SVideoBiz videos = new tv.brivato.android.biz.imagetag.SVideoBiz(main);
        StandIns.waitFor(() -> videos.isVideoReadable("SVD-2002"), 20000);
        // The cover was fetched along with the video.
        assertTrue(server.requests().contains("portal.example/bsldata/posters/SVD-2002.png"));
        // Channel 2 on Home is the short-video channel.
        HomeTab home = homeChannel(main, 2, "SVD-2002");
        int pos = home.position("SVD-2002");
        home.list().performItemClick(home.row("SVD-2002"), pos, 0);
        // The local file's path is not known ahead, so every source is given 12000 ms of media
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        Activity player = Robolectric.buildActivity(SVideoPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Players.surfaceCreated(player);
        StandIns.waitFor(() -> TestJApplication.playbackService.isPlaying(), 10000);
        // Now a file path on the phone, not the box's stream URL.
        assertTrue(new File(TestJApplication.playbackService.getUrl()).isFile());
    }

    /**
     * An album's download icon fetches its archive from the box and unpacks it; Home's albums channel then lists it,
     * and it opens on its three pictures from the phone.
     */
    @Test
    public void anAlbumDownloadsIntoTheAlbumsChannelAndOpensFromThePhone() throws Exception {
        FragmentActivity main = HomeTab.start();
        // Album rows start their download from download_state_icon, not from the cover.
        row(main, 5, OilCardAdapter.class, R.id.album_title, "Autumn in the park").findViewById(R.id.download_state_icon).performClick();
        ImageAlbumBiz albums = new ImageAlbumBiz(main);
        StandIns.waitFor(() -> albums.getAlbumBasic("GLY-5001") != null, 20000);
        HomeTab home = homeChannel(main, 5, "GLY-5001");
        int pos = home.position("GLY-5001");
        home.list().performItemClick(home.row("GLY-5001"), pos, 0);
        ImageAlbumDetailActivity viewer = Robolectric.buildActivity(ImageAlbumDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView index = viewer.findViewById(R.id.photo_text_index);
        StandIns.waitFor(() -> "1/3".equals(index.getText().toString()), 20000);
        // Each picture is unpacked under img/ in the album's folder, named GLY-5001-1.png to
        // GLY-5001-3.png.
        File folder = albums.getResourceAbsolutePath("GLY-5001", VolumeOpt.READ).getFile();
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(folder, "img/GLY-5001-" + i + ".png").isFile());
        }
    }

    /** Taps Home, then its channel at this index, and waits until the channel lists the item with this id. */
    static HomeTab homeChannel(FragmentActivity main, int index, String id) throws Exception {
        // The Home tab buttons sit in the first child of the TabTitle; index counts those buttons
        // from 0.
        HomeTab home = HomeTab.tap(main);
        TabTitle title = (TabTitle) home.tabs.getView().findViewById(R.id.tab_title);
        ((ViewGroup) title.getChildAt(0)).getChildAt(index).performClick();
        HomeTab.until(() -> home.position(id) >= 0);
        return home;
    }

    /** Opens the short-video tab and returns the card with this title, as its grid builds it. */
    static View shortVideoCard(Activity main, String title) throws Exception {
        // A one-slot array, since the polling lambda cannot assign a local.
        View[] card = new View[1];
        // The pager must exist before the poll below casts it and calls setIndex on it.
        StandIns.waitFor(() -> main.findViewById(R.id.oil_tab_view_pager) != null, 20000);
        StandIns.waitFor(() -> {
            ((TabViewPager) main.findViewById(R.id.oil_tab_view_pager)).setIndex(2);
            for (View v : all(main.getWindow().getDecorView())) {
                // Only a ListView whose adapter is a HeaderViewListAdapter wrapping
                // OilSvideoPanelAdapter counts; the panel list is not searched unwrapped.
                if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof OilSvideoPanelAdapter) {
                    ListAdapter panel = ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter();
                    // A null first item means the panel has no data yet: try the next list, and
                    // poll again.
                    if (panel.getItem(0) == null) {
                        continue;
                    }
                    // The panel's first row holds the grid of cards; it is built anew with no view
                    // to reuse.
                    GridView grid = panel.getView(0, null, (ListView) v).findViewById(R.id.item_svideo_gridview);
                    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                        View c = grid.getAdapter().getView(i, null, grid);
                        // Every card must have a TextView item_svideo_title, or the cast or
                        // getText call throws.
                        if (title.equals(((TextView) c.findViewById(R.id.item_svideo_title)).getText().toString())) {
                            card[0] = c;
                            return true;
                        }
                    }
                }
            }
            return false;
        }, 20000);
        return card[0];
    }

    /** Opens the movie tab and returns the row with this title. */
    static View movieRow(Activity main, String title) throws Exception {
        // The movie tab is index 1; its rows come from OilMovieAdapter with the title in
        // talent_title.
        return row(main, 1, OilMovieAdapter.class, R.id.talent_title, title);
    }

    /** Opens the library tab at this index and returns its list's row with this title, as its adapter builds it. */
    static View row(Activity main, int tabIndex, Class<?> adapterType, int titleId, String title) throws Exception {
        // The pager must exist before the poll casts it and calls setIndex.
        StandIns.waitFor(() -> main.findViewById(R.id.oil_tab_view_pager) != null, 20000);
        View[] row = new View[1];
        StandIns.waitFor(() -> {
            ((TabViewPager) main.findViewById(R.id.oil_tab_view_pager)).setIndex(tabIndex);
            for (View v : all(main.getWindow().getDecorView())) {
                if (!(v instanceof ListView) || ((ListView) v).getAdapter() == null) {
                    continue;
                }
                ListAdapter adapter = ((ListView) v).getAdapter();
                // Lists with a header wrap their adapter; the type check applies to the wrapped
                // one.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (adapterType.isInstance(adapter)) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // A fresh view from the adapter, not the one on screen, so clicks reach
                        // the listeners the adapter binds on it.
                        View candidate = adapter.getView(i, null, (ListView) v);
                        // Every row of the matched adapter must have a TextView with titleId, or
                        // this throws.
                        if (title.equals(((TextView) candidate.findViewById(titleId)).getText().toString())) {
                            row[0] = candidate;
                            return true;
                        }
                    }
                }
            }
            return false;
        }, 20000);
        return row[0];
    }

    /**
     * Breadth-first walk of the view tree, root included; parents come before their children.
     */
    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        List<View> todo = new ArrayList<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return out;
    }
}
