/*
 * Shows one centred line of text, the app name and its version name, built in code without a
 * layout file.
 */
package tv.brivato.android.main.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import tv.brivato.android.R;
import tv.brivato.android.utils.AppInfoUtil;

/**
 * The "about" page of the settings: the app's name and installed version.
 */
public class ConfigAboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TextView is the whole content view, so no layout resource is inflated.
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        // Name and version are joined by a single space.
        about.setText(getString(R.string.app_name) + " " + AppInfoUtil.getVersionName(this));
        setContentView(about);
    }
}
