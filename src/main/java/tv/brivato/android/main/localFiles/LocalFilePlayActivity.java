/*
 * Plays local video files. onCreate plays the path from the play_mp4 extra when present; otherwise
 * openSharedFile treats an ACTION_VIEW intent as a shared file, resolves it to a file system path,
 * records it with LocalFileService and plays it when it is MP4 or 3GP. Playback setup runs in
 * PlayFileLoadTask, which calls initPlayer with the prepared source.
 */
package tv.brivato.android.main.localFiles;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import tv.brivato.android.R;
import tv.brivato.android.biz.localfile.LocalFileService;
import tv.brivato.android.components.ToastUtil;
import tv.brivato.android.main.player.PlayActivity;
import tv.brivato.android.main.player.local.LocalFileSource;
import tv.brivato.android.modules.log.DebugLog;

public class LocalFilePlayActivity extends PlayActivity {
    private final static String TAG = LocalFilePlayActivity.class.getSimpleName();

    private String mp4Path;

    /**
     * Called from PlayFileLoadTask only for a valid source; the source becomes playStatistics and
     * is handed to the controller before play starts.
     */
    void initPlayer(LocalFileSource localFileSource) {
        DebugLog.debug(TAG, "init");
        playStatistics = localFileSource;
        playerController.setPlayModule(playStatistics);
        playerController.startPlay();
    }

    protected void openSharedFile() {
        LocalFileService localFileService = new LocalFileService(this);
        Intent intent = getIntent();
        // Any other action, or a null intent, leaves the screen open without playing.
        if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
            String action = intent.getAction();
            Uri url = intent.getData();
            // strip the "file://" prefix
            String path = Uri.decode(url.toString()).substring(7);
            File file = new File(path);
            // When the decoded path is not a real file, the media store DATA column is queried for
            // the backing path.
            if (!file.exists()) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(url, filePathColumn, null, null, null);
                path = null;
                if (cursor != null) {
                    try {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // A negative index means the provider lacks the column; moveToFirst fails
                        // on an empty cursor.
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            path = cursor.getString(column_index);
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading throws.
                        cursor.close();
                    }
                }
                if (path == null) {
                    DebugLog.verbose(TAG, "action=" + action + " no local path for " + url);
                    finish();
                    return;
                }
            }

            DebugLog.verbose(TAG, "action=" + action + "path=" + path);
            // Recorded before the type check, so a shared non-video file is still added before the
            // screen closes.
            localFileService.addFileIfAbsent(path);
            ToastUtil.showToast(this, this.getResources().getString(R.string.video_add_share_video_done));

            // Case-sensitive, like the check in FragmentItemClickListener.
            if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
                DebugLog.verbose(TAG, "local file is mp4");
                mp4Path = path;
                new PlayFileLoadTask(this, mp4Path).execute();
            } else {
                DebugLog.verbose(TAG, "local file is other type");
                finish();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.local_file_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mp4Path = intent.getStringExtra("play_mp4");
            // A blank or missing extra falls back to handling a shared file.
            if (!org.apache.commons.lang3.StringUtils.isBlank(mp4Path)) {
                new PlayFileLoadTask(this, mp4Path).execute();
            } else {
                openSharedFile();
            }
        }

    }
}
