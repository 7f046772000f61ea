/*
 * Tests how HomeBiz.saveWeekly files saved resources into buckets, and reads the result back
 * through HomeDataManager's first page. Each test starts from context(), which mounts storage on a
 * fresh database and empties the timeline, so rows left from the first start cannot match. A
 * bucket row is found by comparing its id with each list item's description.
 */
package tv.brivato.android.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.brivato.android.biz.home.HomeDataManager;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.entities.vod.item.ListItem;
import tv.brivato.android.main.oilbox.PageState;
import tv.brivato.android.utils.DateUtil;

/** How saved content is grouped into the weekly and daily buckets the Home tab shows. */
@RunWith(RobolectricTestRunner.class)
public class OilResourceBaseTest {

    static Context context() throws Exception {
        ShadowLooper.idleMainLooper();
        Context context = RuntimeEnvironment.getApplication();
        Downloads.mountStorage(context);
        Downloads.clearTimeline(context);
        return context;
    }

    /**
     * Only the page loadInitial fills is searched. The method returns null when no item there has
     * the id as its description.
     */
    static ListItem onTimeline(Context context, String id) {
        PageState page = new PageState();
        new HomeDataManager(context).loadInitial(page);
        for (ListItem item : page.items) {
            if (id.equals(item.getDescription())) {
                return item;
            }
        }
        return null;
    }

    static Resource resource(String rid, ChannelType type) {
        Resource r = new Resource();
        r.setId(ChannelType.createResourceId(rid, type));
        r.setTitle("Item " + rid);
        return r;
    }

    @Test
    public void withoutAWeeklyOnlyArticlesAlbumsAndShortVideosGoToTodaysDaily() throws Exception {
        Context context = context();
        // Today's daily bucket id joins the current date, in yyyyMMdd form, with the VDAILY type.
        String today = ChannelType.createResourceId(
                DateUtil.formatMillis("yyyyMMdd", System.currentTimeMillis()), ChannelType.VDAILY);
        HomeBiz biz = new HomeBiz(context);

        Resource app = resource("1", ChannelType.APP);
        Resource movie = resource("2", ChannelType.MOVIE);
        // With no weekly given, apps and movies get no weekly id and create no daily row.
        biz.saveWeekly(app, null);
        biz.saveWeekly(movie, null);
        assertNull(app.getWeeklyId());
        assertNull(movie.getWeeklyId());
        assertNull(onTimeline(context, today));

        // Each of these three types, saved with no weekly, is given today's daily as its weekly
        // id.
        for (ChannelType type : new ChannelType[]{ChannelType.SHORT, ChannelType.IMAGEALBUM, ChannelType.IMAGETEXT}) {
            Resource r = resource("3", type);
            biz.saveWeekly(r, null);
            assertEquals(today, r.getWeeklyId());
        }
        assertNotNull(onTimeline(context, today));
    }

    @Test
    public void aDeletedWeeklyComesBackNewWhenContentIsSavedIntoItAgain() throws Exception {
        Context context = context();
        String weekly = Downloads.weekly(context, "7", "Week seven", ChannelType.createResourceId("1", ChannelType.SHORT));
        // The new flag is set to 0 before the delete, so the final check tells whether saving
        // again brings the bucket back as new rather than keeping its old state.
        new HomeBiz(context).updateNewOil(weekly, 0);
        new HomeBiz(context).deleteHomeAndWeekly(weekly);
        assertNull(onTimeline(context, weekly));

        // The same rid "7" with a different member: saving re-creates the deleted bucket under the
        // same id.
        Downloads.weekly(context, "7", "Week seven", ChannelType.createResourceId("2", ChannelType.SHORT));
        assertTrue(onTimeline(context, weekly).isCompleted());
    }
}
