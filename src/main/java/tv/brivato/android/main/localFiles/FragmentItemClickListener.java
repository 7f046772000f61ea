/*
 * Opens a tapped file from the fragment list: MP4 and 3GP files play in LocalFilePlayActivity,
 * other types go to an app that handles ACTION_VIEW for the stored MIME type, and a null list,
 * null entry or file missing from disk does nothing.
 */
package tv.brivato.android.main.localFiles;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import tv.brivato.android.entities.db.LocalFile;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileFragment fragment;

    FragmentItemClickListener(LocalFileFragment fragment) {this.fragment = fragment;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.files == null) {
            return;
        }
        // The row id, cast to int, indexes fragment.files.
        LocalFile lf = fragment.files.get((int) id);
        if (lf != null) {
            File file = new File(lf.getFilePath());
            if (file.exists()) {
                String fileName = lf.getFileName();
                // The suffix test is case-sensitive, so "clip.MP4" takes the ACTION_VIEW path.
                if (fileName.endsWith(".mp4") || fileName.endsWith(".3gp")) {
                    Intent intent = new Intent();
                    // LocalFilePlayActivity reads play_mp4 in onCreate and plays that path
                    // directly.
                    intent.putExtra("play_mp4", lf.getFilePath());
                    intent.putExtra("landscape_play", true);
                    intent.setClass(fragment.getActivity(), LocalFilePlayActivity.class);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), lf.getMimeType());
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
