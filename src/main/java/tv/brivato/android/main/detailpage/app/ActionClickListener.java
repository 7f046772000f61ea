package tv.brivato.android.main.detailpage.app;

import android.view.View;

/**
 * The detail page's action button: online without a package (status 1) it downloads the app,
 * otherwise it installs the downloaded apk.
 */
class ActionClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    ActionClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isOnline is checked first. Offline, status 1 still goes to onActionClick and installs
        // the apk.
        if (activity.isOnline && activity.status == 1) {
            activity.buy();
        } else {
            activity.onActionClick();
        }
    }
}
