package tv.brivato.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part for the phone's storage: the SD card is mounted, as the system announces it. */
public final class SdCard {

    private SdCard() {
    }

    public static void mount() {
        // The state is set first: receivers of the broadcast read getExternalStorageState and
        // would otherwise still see "removed".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // Broadcasts are delivered on the main looper. Idling runs the receivers before mount
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
