/*
 * Writes a TotalProgress to a Parcel and reads it back through CREATOR. The four strings come back
 * equal and in their places. totalSize and hasOilSize, set to 100 and 40 before writing, come back
 * 0, so code that receives a TotalProgress from a parcel cannot rely on the sizes.
 */
package tv.brivato.android.entities.oil.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TotalProgressTest {

    @Test
    public void parcelCarriesOnlyTheFourDisplayStringsInOrder() {
        TotalProgress progress = new TotalProgress();
        progress.setTotalSpeedNum("1.5");
        progress.setTotalSpeedUnit("MB/s");
        progress.setTotalSpeed("1.5MB/s");
        progress.setRemainTime("00:10");
        progress.setTotalSize(100L);
        progress.setHasOilSize(40L);
        Parcel parcel = Parcel.obtain();
        progress.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);

        TotalProgress copy = TotalProgress.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read from it.
        parcel.recycle();

        assertEquals("1.5", copy.getTotalSpeedNum());
        assertEquals("MB/s", copy.getTotalSpeedUnit());
        assertEquals("1.5MB/s", copy.getTotalSpeed());
        assertEquals("00:10", copy.getRemainTime());
        assertEquals(0L, copy.getTotalSize());
        assertEquals(0L, copy.getHasOilSize());
    }
}
