/*
 * Tests the apps channel of the Home tab under Robolectric, where an app download that is not
 * installed shows an install button and an installed one shows an open button. Each test starts
 * the app, registers its download, and then opens the channel through appsChannel, so the download
 * exists before the channel's rows are checked. isNew reloads the channel's first page through
 * AppBiz and reads the item's isCompleted flag, which these tests treat as the new mark. The mark
 * is set while the app is untouched and is cleared once it is installed or opened.
 */
package tv.brivato.android.main.oilbox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import tv.brivato.android.R;
import tv.brivato.android.biz.Downloads;
import tv.brivato.android.biz.app.AppBiz;
import tv.brivato.android.components.tab.TabTitle;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.HomeTab;
import tv.brivato.android.main.oilbox.PageState;

@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {

    /**
     * Builds a fresh PageState on each call, so every poll sees the stored state rather than a
     * cached list; an id that matches no item's description throws, so a missing row fails the
     * test instead of reading as not new.
     */
    static boolean isNew(String id) {
        PageState page = new PageState();
        new AppBiz(HomeTab.context()).getDataForInitial(page);
        for (ListItem item : page.items) {
            if (id.equals(item.getDescription())) {
                return item.isCompleted();
            }
        }
        throw new AssertionError(id + " not in the apps channel");
    }

    /**
     * Taps the Home tab, then clicks the child at index 3 of the title strip's first child, which
     * is the apps channel's tab, and waits for its rows before returning.
     */
    static HomeTab appsChannel(FragmentActivity main) throws Exception {
        HomeTab home = HomeTab.tap(main);
        TabTitle title = (TabTitle) home.tabs.getView().findViewById(R.id.tab_title);
        ((android.view.ViewGroup) title.getChildAt(0)).getChildAt(3).performClick();
        HomeTab.idle();
        home.waitForRows(0);
        return home;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /**
     * Confirming "Delete after install" must both start the installer and delete the package file
     * once the installed package is announced; the second install click is checked to start the
     * installer with no popup in between.
     */
    @Test
    public void installAsksOnceAboutDeletingThenOpensTheInstallerAndTheApkGoesAfterInstall() throws Exception {
        FragmentActivity main = HomeTab.start();
        final String app = Downloads.app(HomeTab.context(), "3", "App three", "com.example.three");
        HomeTab home = appsChannel(main);
        View row = home.row(app);
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_install).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.button_open).getVisibility());
        assertTrue(isNew(app));

        row.findViewById(R.id.button_install).performClick();
        // Only the most recently shown popup is returned, so this is the confirm dialog opened by
        // the click just above.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Cancel", text(confirm, R.id.popup_dialog_cancel));
        assertEquals("Delete after install", text(confirm, R.id.popup_dialog_confirm));
        assertEquals("Delete the package after installing?", text(confirm, R.id.dialog_popup_text));
        confirm.getContentView().findViewById(R.id.popup_dialog_confirm).performClick();

        // getNextStartedActivity consumes the intent it returns, so the check at the end of this
        // test sees only the start made by the second click.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The intent's data is a file URI, and its path must name a file that exists until the
        // install is announced.
        final File apk = new File(installer.getData().getPath());
        assertTrue(apk.exists());
        // Starting the installer clears the new mark; the condition reloads the channel on every
        // check.
        HomeTab.until(() -> !isNew(app));

        // the platform announces the installed package to the receiver the manifest names (Robolectric
        // does not deliver it to manifest receivers); the app then deletes its package file
        new tv.brivato.android.modules.broadcast.PackageInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.three")));
        // The receiver deletes the file after returning, so the test polls for it to disappear
        // rather than asserting at once.
        HomeTab.until(() -> !apk.exists());

        // asked once: the next install goes straight to the installer
        home.row(app).findViewById(R.id.button_install).performClick();
        // No popup is confirmed here, yet the next started activity is already an ACTION_VIEW
        // intent, so the delete choice is not asked again.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Installs com.example.four in the shadow package manager with a MAIN/LAUNCHER activity, then
     * expects its row to open that activity and to lose the new mark.
     */
    @Test
    public void anInstalledAppOpensByItsLaunchIntentAndLosesItsNewMark() throws Exception {
        FragmentActivity main = HomeTab.start();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.four";
        pm.installPackage(info);
        ComponentName launcher = new ComponentName("com.example.four", "com.example.four.Main");
        // The activity and its MAIN plus LAUNCHER filter are both needed, so that a launch-intent
        // lookup for the package resolves to this component.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        final String app = Downloads.app(HomeTab.context(), "4", "App four", "com.example.four");
        HomeTab home = appsChannel(main);
        View row = home.row(app);
        // An installed package hides the install button.
        assertEquals(View.GONE, row.findViewById(R.id.button_install).getVisibility());

        row.findViewById(R.id.button_open).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must name exactly the launcher component registered above.
        assertEquals(launcher, started.getComponent());
        HomeTab.until(() -> !isNew(app));
    }
}
