package tv.brivato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.brivato.android.components.mediaplayer.PlayerController;

/**
 * Test set-up for the players: a short media file the test makes, known to Robolectric's
 * MediaPlayer, and the window system's part (the player's surface gets created).
 */
public final class Players {

    private Players() {
    }

    /** Writes a small media file and tells Robolectric's MediaPlayer it lasts durationMs. */
    public static File mediaFile(File file, int durationMs) throws IOException {
        // The file needs a parent path; a bare file name makes getParentFile null and this throws.
        file.getParentFile().mkdirs();
        // The bytes are never decoded. Robolectric's MediaPlayer plays from the MediaInfo
        // registered for the path; the file only has to exist.
        Files.write(file.toPath(), new byte[2048]);
        media(file.getPath(), durationMs);
        return file;
    }

    /** Robolectric's MediaPlayer plays this path or URL for durationMs, prepared at once. */
    public static void media(String path, int durationMs) {
        // A preparation delay of 0 makes prepare finish at once. The path must match exactly the
        // string the player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** The window system creates the player's video surface. */
    public static void surfaceCreated(Activity activity) {
        PlayerController controller = activity.findViewById(R.id.player_controller);
        // Throws NullPointerException if the controller holds no SurfaceView.
        SurfaceView surface = find(controller, SurfaceView.class);
        SurfaceHolder holder = surface.getHolder();
        // Calls the callbacks the player registered on the holder, as the window system would when
        // the surface is made.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * The window system tells the player's ad countdowns that their window is shown: Robolectric
     * adds windows without the app-visible flag, and a Chronometer ticks only in a visible window.
     */
    public static void countdownsShown(Activity activity) {
        activity.findViewById(R.id.ad_count_down).dispatchWindowVisibilityChanged(View.VISIBLE);
        activity.findViewById(R.id.chronometer).dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, with the root itself checked first. Returns the first match,
        // or null when none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
