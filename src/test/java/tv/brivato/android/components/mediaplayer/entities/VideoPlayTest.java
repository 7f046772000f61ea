/*
 * Writes a VideoPlay with eight fields set into a Parcel, rewinds it and reads it back through
 * CREATOR. The test checks every field, including the strings, a negative int and a long beyond
 * int range, and also checks that the copy's isExternalFile() is false.
 */
package tv.brivato.android.components.mediaplayer.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void parcelRoundTripKeepsEveryWrittenField() {
        VideoPlay play = new VideoPlay();
        play.mQSTP = "qstp";
        // -1 checks that the sign survives, and 5000000000 checks that mDuration is written as a
        // long, since it is beyond Integer.MAX_VALUE.
        play.mIsPlaying = -1;
        play.mDuration = 5000000000L;
        play.mCurrentPosition = 1234L;
        play.mIndex = 3;
        play.mIsDownload = 1;
        play.mVideoPath = "/sd/v.mp4";
        play.fromP2p = 0;
        Parcel parcel = Parcel.obtain();
        play.writeToParcel(parcel, 0);
        // Rewinds so that createFromParcel reads from the first field written.
        parcel.setDataPosition(0);

        VideoPlay copy = VideoPlay.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("qstp", copy.mQSTP);
        assertEquals(-1, copy.mIsPlaying);
        assertEquals(5000000000L, copy.mDuration);
        assertEquals(1234L, copy.mCurrentPosition);
        assertEquals(3, copy.mIndex);
        assertEquals(1, copy.mIsDownload);
        assertEquals("/sd/v.mp4", copy.mVideoPath);
        assertEquals(0, copy.fromP2p);
        assertFalse(copy.isExternalFile());
    }
}
