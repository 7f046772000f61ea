package tv.brivato.android.main.detailpage.app;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * A tap on the screenshot strip of a downloaded app opens its first screenshot in an image viewer.
 */
class DetailClickListener implements OnCustomClickListener {
    final AppDetailActivity activity;
    final AppComposer$AppDetail detail;

    DetailClickListener(AppDetailActivity activity, AppComposer$AppDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick() {
        // Only offline details open a file. The null and empty checks keep get(0) from throwing.
        if (activity.isOnline || detail.screenShots == null || detail.screenShots.isEmpty()) {
            return;
        }
        Intent in = new Intent(Intent.ACTION_VIEW);
        // Opens the first screenshot, whichever part of the strip was tapped.
        in.setDataAndType(Uri.fromFile(new File(detail.screenShots.get(0).filePath)), "image/*");
        activity.startActivity(in);
    }
}
