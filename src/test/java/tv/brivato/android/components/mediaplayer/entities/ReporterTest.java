/*
 * Writes a Reporter into a Parcel, rewinds it and reads it back through CREATOR, then checks that
 * all four fields it set survive. This only works if writeToParcel and createFromParcel use the
 * same field order and types.
 */
package tv.brivato.android.components.mediaplayer.entities;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @Test
    public void parcelRoundTripKeepsFieldOrder() {
        Reporter reporter = new Reporter();
        // 7000000000 is beyond Integer.MAX_VALUE, so duration comes back intact only if it is
        // written and read as a long.
        reporter.duration = 7000000000L;
        reporter.currentPosition = 42L;
        reporter.valid = 0;
        reporter.videoIndex = 9;
        Parcel parcel = Parcel.obtain();
        reporter.writeToParcel(parcel, 0);
        // Rewinds to the start so that reading begins at the first field written.
        parcel.setDataPosition(0);

        Reporter copy = Reporter.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(7000000000L, copy.duration);
        assertEquals(42L, copy.currentPosition);
        assertEquals(0, copy.valid);
        assertEquals(9, copy.videoIndex);
    }
}
