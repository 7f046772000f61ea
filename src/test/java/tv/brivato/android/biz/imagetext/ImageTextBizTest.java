/*
 * Builds an ImageTextBiz on the Robolectric application after Seed has reset the databases. It
 * asks the biz about an id it does not hold, and expects a blank Like to stay empty and the source
 * message to be null.
 */
package tv.brivato.android.biz.imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.entities.db.Like;
import tv.brivato.android.main.detailpage.Seed;

/** An article's like data and source record, for an id that is not stored. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextBizTest {

    @Test
    public void anUnknownIdGivesNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reset runs before the biz is built, so the id NWS9 is looked up in the databases as
        // Seed leaves them.
        Seed.freshDatabases();
        ImageTextBiz biz = new ImageTextBiz(app);

        Like like = new Like();
        // getLikeData fills the Like it is handed rather than returning one, so the check reads
        // that object's wid, expected to still be 0.
        biz.getLikeData("NWS9", like);
        assertEquals(0, like.getWid());
        assertNull(biz.getDataSourceMessage("NWS9"));
    }
}
