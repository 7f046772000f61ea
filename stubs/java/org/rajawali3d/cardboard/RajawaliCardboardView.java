// Stand-in for Rajawali's Cardboard view (org.rajawali3d.cardboard.RajawaliCardboardView).
package org.rajawali3d.cardboard;

import android.content.Context;
import android.view.View;

/**
 * View that would show a Rajawali renderer in Cardboard split screen; the stand-in renders nothing.
 */
public class RajawaliCardboardView extends View {

    private a_2 renderer;
    private boolean vrModeEnabled;
    private boolean settingsButtonEnabled;

    public RajawaliCardboardView(Context context) {
        super(context);
    }

    public void setSettingsButtonEnabled(boolean enabled) {
        this.settingsButtonEnabled = enabled;
    }

    public void setVRModeEnabled(boolean enabled) {
        this.vrModeEnabled = enabled;
    }

    public void setRenderer(a_2 renderer) {
        this.renderer = renderer;
    }

    public void setSurfaceRenderer(a_2 renderer) {
        this.renderer = renderer;
    }
}
