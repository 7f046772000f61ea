// Stands in for appcompat-v7's android.support.v7.app.ActionBar (appcompat is not on Maven Central).
package android.support.v7.app;

import android.view.View;

/**
 * The support action bar as CommentActivity uses it: each call is handed to the platform
 * {@link android.app.ActionBar} of the activity.
 */
public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        platform.setCustomView(view, layoutParams);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        platform.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        platform.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayOptions(int options) {
        platform.setDisplayOptions(options);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        platform.setDisplayShowCustomEnabled(showCustom);
    }

    public void hide() {
        platform.hide();
    }

    /**
     * Layout parameters of the custom view; they are the platform action bar's own.
     */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }
}
