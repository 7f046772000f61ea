// Stands in for appcompat-v7's android.support.v7.app.ActionBarActivity (appcompat is not on Maven Central).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * A FragmentActivity whose support action bar wraps the platform action bar of the window.
 */
public class ActionBarActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /**
     * Null when the window has no action bar (a theme without one).
     */
    public ActionBar getSupportActionBar() {
        if (null == supportActionBar) {
            android.app.ActionBar platform = getActionBar();
            if (null != platform) {
                supportActionBar = new ActionBar(platform);
            }
        }
        return supportActionBar;
    }
}
