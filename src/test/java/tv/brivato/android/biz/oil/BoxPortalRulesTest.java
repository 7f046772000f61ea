package tv.brivato.android.biz.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import tv.brivato.android.StandIns;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.model.movie.MovieDto;

@RunWith(RobolectricTestRunner.class)
public class BoxPortalRulesTest {
    private StandInServer server;
    private BslOilBiz biz;

    @Before
    public void setUp() throws Exception {
        server = StandIns.server();
        StandIns.onWifi("\"Brivato#a1B2c3\"");
        biz = new BslOilBiz(RuntimeEnvironment.getApplication());
    }

    /** Box data refused with 403 (not logged in) or 801 (session over) logs in once and asks again. */
    @Test
    public void reLoginOn403And801() {
        // A fetch with false returns null and does not request the bare login path.
        assertNull(biz.fetchResourceList(false));
        assertFalse(server.requests().contains("portal.example/login.action"));

        assertNotNull(biz.fetchResourceList(true));
        // The index count spans both fetches; one is subtracted, leaving two for this call, which
        // with the login below fits a refusal, a login and a second ask.
        assertEquals(2, server.requests().stream().filter(r -> r.endsWith("/bsldata/index.android.json")).count() - 1);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("portal.example/login.action?")));
        assertEquals("2.3.1", BslOilBiz.BSL_VERSION);

        // Expiring the sessions makes the detail fetch log in again, so getnonce is requested
        // twice over the test.
        server.expireSessions();
        assertNotNull(biz.fetchResourceDetail(new MovieDto(), "bsldata/detail/MOV-1001.json"));
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("portal.example/getnonce.action")).count());
    }

    /** A page the portal redirects to its welcome page means "not allowed": the item stops with error 5. */
    @Test
    public void welcomeRedirectMeansNotAllowed() {
        server.setCaptive(true);
        OilItem item = new OilItem();
        item.setResourceId("MOV-1001");
        item.setStatus(1);
        MovieDto movie = new MovieDto();
        movie.setId("MOV-1001");
        assertNull(new RecommendOilBiz(RuntimeEnvironment.getApplication()).fetchResourceDetailForCheckFileExist(movie, item));
        assertEquals(3, item.getStatus());
        assertEquals(5, item.getErrorCode());
    }

    /** The queue: a phone that starts queueing gets its place. */
    @Test
    public void queueNumber() {
        BslQueueBiz queue = new BslQueueBiz(RuntimeEnvironment.getApplication());
        // The result code goes from 1 to 0 once startQueue succeeds, and the phone is given place
        // 1.
        assertEquals(1, queue.getQueueNumber().result);
        assertTrue(queue.startQueue());
        assertEquals(0, queue.getQueueNumber().result);
        assertEquals(1, queue.getQueueNumber().number);
    }
}
