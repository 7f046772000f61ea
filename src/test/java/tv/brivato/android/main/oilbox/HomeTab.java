package tv.brivato.android.main.oilbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import tv.brivato.android.Launcher;
import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.components.tab.TabFragment;
import tv.brivato.android.services.LoggerSaveService;

/** The Home tab as a user reaches it: the app started, storage mounted, the home tab tapped. */
public final class HomeTab {
    public final FragmentActivity activity;
    public final TabFragment tabs;

    private HomeTab(FragmentActivity activity, TabFragment tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app and mounts the storage; downloads may then be saved before {@link #tap}. */
    public static FragmentActivity start() throws Exception {
        Activity main = Launcher.startApp();
        // Storage is mounted here so that downloads can be saved before the tab is tapped.
        Downloads.mountStorage(context());
        return (FragmentActivity) main;
    }

    /** Taps the home tab and waits for the first channel's first page. */
    public static HomeTab tap(FragmentActivity main) throws Exception {
        main.findViewById(R.id.home_tab).performClick();
        idle();
        // The last TabFragment among the fragments is kept. The value stays null if there is none.
        TabFragment tabs = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment) {
                tabs = (TabFragment) f;
            }
        }
        HomeTab home = new HomeTab(main, tabs);
        // Waiting for more than 0 rows means at least one row shows.
        home.waitForRows(0);
        return home;
    }

    public OilBoxFragment channel() {
        return tabs.getCurrentFragment();
    }

    public ListView list() {
        return (ListView) channel().listView.getRefreshableView();
    }

    /** Waits until the current channel's list shows more than {@code count} rows. */
    public void waitForRows(final int count) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                OilBoxAdapter a = channel().getOilBoxAdapter();
                return a != null && a.getCount() > count;
            }
        });
    }

    /** The list row (as laid out on screen) that shows the item with this id. */
    public View row(String id) {
        ListView list = list();
        // The list is measured and laid out by hand at 480 by 4000 px so that its rows exist as
        // children. An item laid out past that height is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i shows the adapter position that follows the first visible one by i.
            int pos = list.getFirstVisiblePosition() + i;
            Object item = list.getItemAtPosition(pos);
            // Items are matched on their description, which holds the id.
            if (item instanceof tv.brivato.android.entities.vod.item.ListItem
                    && id.equals(((tv.brivato.android.entities.vod.item.ListItem) item).getDescription())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public int position(String id) {
        ListView list = list();
        // This scans the adapter rather than the views, so items off screen are found too. It
        // returns -1 when the id is absent.
        for (int pos = 0; pos < list.getCount(); pos++) {
            Object item = list.getItemAtPosition(pos);
            if (item instanceof tv.brivato.android.entities.vod.item.ListItem
                    && id.equals(((tv.brivato.android.entities.vod.item.ListItem) item).getDescription())) {
                return pos;
            }
        }
        return -1;
    }

    public static void idle() {
        // Each call runs 600 ms of looper time, so messages posted with delays up to that run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Idles the main looper while background tasks run, until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits for a log record that the app hands to its save service and that mentions {@code text}. */
    public static String savedLog(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<String> seen = new java.util.ArrayList<>();
        while (System.currentTimeMillis() < end) {
            // Every started service is drained on each pass. Ones that do not match are kept in
            // seen for the failure message and are not returned again.
            for (android.content.Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                String line = started.getStringExtra("data");
                seen.add(String.valueOf(line));
                if (LoggerSaveService.class.getName().equals(started.getComponent().getClassName())
                        && line != null && java.net.URLDecoder.decode(line, "UTF-8").contains(text)) {
                    return java.net.URLDecoder.decode(line, "UTF-8");
                }
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError("no saved log with " + text + " in " + seen);
    }

    /** The text the latest toast shows (the app's toasts carry their own view). */
    public static String toastText() throws Exception {
        // This waits until some toast exists. A toast without its own view falls back to its plain
        // text.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        android.widget.Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstText(view);
    }

    /**
     * The search is depth-first and returns the text of the first TextView met, or null.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Texts of the visible views under {@code root}, for finding a label. */
    public static View findText(View root, String text) {
        // The search is depth-first and returns the first view whose text equals the given text
        // exactly, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
