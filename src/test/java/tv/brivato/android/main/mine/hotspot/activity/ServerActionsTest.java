package tv.brivato.android.main.mine.hotspot.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

import tv.brivato.android.StandIns;
import tv.brivato.android.auth.PortalAuth;
import tv.brivato.android.network.wifi.WifiState;
import tv.brivato.android.modules.hotspot.SharingHost;
import tv.brivato.android.modules.storage.StorageManager;

/** The sender's web server actions, asked over loopback as the receiving phone asks them. */
@RunWith(RobolectricTestRunner.class)
public class ServerActionsTest {
    /**
     * Every action is a query on this path, with further parameters appended after an ampersand.
     */
    private static final String ACTION = "/ResourceShareAction.rsa?action=";
    private SharingHost host;
    private String clipPath;
    private String clipId;

    @Before
    public void setUp() throws Exception {
        host = SharingHost.install();
        HotSpotSelectActivity hub = SharingFlow.openHub();
        // The clip's 3000 bytes are the basis of the range numbers in rangeAnswersAndErrors.
        clipPath = SharingFlow.addLocalFile("clip.mp4", 3000);
        clipId = SharingFlow.localFileId(clipPath);
        SharingFlow.shareAll(hub, 1);
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void answersProbeListDetailFileAndApk() throws Exception {
        byte[] clip = Files.readAllBytes(new File(clipPath).toPath());
        // A 100-byte APK at /tv.brivato.android.apk in the app's storage, filled with zeros so the
        // apk action has a body of known length.
        File apk = StorageManager.getInstance().createFileWithSize(true, "/tv.brivato.android.apk", false, 100, false, false).getFile();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[100]);
        }

        assertEquals(200, fetch(ACTION + "tryConnect", null).status);
        assertTrue(new String(fetch(ACTION + "getShareResourceList", null).body).contains(clipId));
        String detail = new String(fetch(ACTION + "getShareResourceDetail&resId=" + clipId, null).body);
        // The detail JSON must name the clip's path under absolutePath.
        assertTrue(detail, detail.contains("\"absolutePath\":\"" + clipPath + "\""));
        // URLEncoder turns the slashes into %2F, so the whole path travels as one query value.
        Answer file = fetch(ACTION + "file&path=" + URLEncoder.encode(clipPath, "UTF-8"), null);
        assertEquals(200, file.status);
        assertArrayEquals(clip, file.body);
        Answer app = fetch(ACTION + "apk&path=" + URLEncoder.encode(apk.getPath(), "UTF-8"), null);
        assertEquals(200, app.status);
        assertEquals(100, app.body.length);
    }

    /** A phone without the app opening the server's root gets the welcome page, its style and the app's download link. */
    @Test
    public void rootAnswersTheWelcomePageWithItsAssetsAndApkLink() throws Exception {
        Answer welcome = fetch("/", null);
        assertEquals(200, welcome.status);
        String page = new String(welcome.body, "UTF-8");
        assertTrue(page, page.contains("href=\"/ResourceShareAction.rsa?action=apk&amp;path="));
        // With (?s) the first .* runs across lines and is greedy, so the captured href belongs to
        // the last link tag in the page. The escaped ampersand is then turned back into a plain
        // one to form a usable path.
        String style = page.replaceAll("(?s).*<link[^>]*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        Answer css = fetch(style, null);
        assertEquals(200, css.status);
        // The stylesheet is recognised by its #apk_downloadUrl selector.
        assertTrue(new String(css.body, "UTF-8").contains("#apk_downloadUrl"));
    }

    /**
     * A receiver playing a box film online through the sender gets the film's bytes, which the sender,
     * logged in to the box, fetches from it.
     */
    @Test
    public void onlinePlayRelaysTheBoxFile() throws Exception {
        StandIns.server();
        new PortalAuth(RuntimeEnvironment.getApplication()).checkPortal("");
        // Waits, with a limit of 20000, until the portal check has logged in and finished, so the
        // sender can fetch from the box.
        StandIns.waitFor(() -> WifiState.loginState == 1 && WifiState.authFinished, 20000);
        byte[] film = Files.readAllBytes(new File("stubs/server/data/files/movies/MOV-1002-1.mp4").toPath());
        // The sender is given the film's box path and its byte size; the body it returns must
        // equal the file on the box.
        Answer play = fetch(ACTION + "onlinePlay&id=MOV-1002&path=bsldata/files/movies/MOV-1002-1.mp4&size=" + film.length, null);
        assertEquals(200, play.status);
        assertArrayEquals(film, play.body);
    }

    @Test
    public void rangeAnswersAndErrors() throws Exception {
        byte[] clip = Files.readAllBytes(new File(clipPath).toPath());
        String file = ACTION + "file&path=" + URLEncoder.encode(clipPath, "UTF-8");

        // Range ends are inclusive, so 1000-1099 is 100 bytes, matching copyOfRange(1000, 1100)
        // whose end is exclusive.
        Answer middle = fetch(file, "bytes=1000-1099");
        assertEquals(206, middle.status);
        assertEquals("bytes 1000-1099/3000", middle.contentRange);
        assertArrayEquals(Arrays.copyOfRange(clip, 1000, 1100), middle.body);
        // An open end runs to the last byte: 2990 to 2999, 10 bytes.
        Answer tail = fetch(file, "bytes=2990-");
        assertEquals(206, tail.status);
        assertArrayEquals(Arrays.copyOfRange(clip, 2990, 3000), tail.body);
        // The first byte asked for is 3000, one past the last byte 2999, so the range cannot be
        // met.
        assertEquals(416, fetch(file, "bytes=3000-").status);

        // An unknown action and a file request without a path give 404. A missing file, a path
        // with "..", and a file in the app's private files folder give 403.
        assertEquals(404, fetch(ACTION + "noSuchAction", null).status);
        assertEquals(404, fetch(ACTION + "file", null).status);
        assertEquals(403, fetch(ACTION + "file&path=" + URLEncoder.encode(clipPath + ".gone", "UTF-8"), null).status);
        assertEquals(403, fetch(ACTION + "file&path=" + URLEncoder.encode("/tmp/../etc/passwd", "UTF-8"), null).status);
        File privateFile = Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "private.txt").toPath(), new byte[10]).toFile();
        assertEquals(403, fetch(ACTION + "file&path=" + URLEncoder.encode(privateFile.getAbsolutePath(), "UTF-8"), null).status);
        assertEquals(404, fetch("/other.html", null).status);
    }

    /** A downloader asking for a range that ends past the APK gets the whole APK, with the true end in its range. */
    @Test
    public void apkRangeEndingPastTheFileSendsTheWholeFile() throws Exception {
        File apk = StorageManager.getInstance().createFileWithSize(true, "/tv.brivato.android.apk", false, 100, false, false).getFile();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[100]);
        }

        // 0-1048575 asks for one mebibyte, but the file has 100 bytes, so the answer ends at 99
        // and reports the true total.
        Answer app = fetch(ACTION + "apk&path=" + URLEncoder.encode(apk.getPath(), "UTF-8"), "bytes=0-1048575");
        assertEquals(206, app.status);
        assertEquals("bytes 0-99/100", app.contentRange);
        assertEquals(100, app.body.length);
    }

    /**
     * contentRange stays null when the answer has no Content-Range header.
     */
    private static final class Answer {
        int status;
        String contentRange;
        byte[] body;
    }

    private static Answer fetch(String path, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8888" + path).openConnection();
        // No Range header is sent when range is null, which asks for the whole resource.
        if (null != range) {
            connection.setRequestProperty("Range", range);
        }
        Answer answer = new Answer();
        answer.status = connection.getResponseCode();
        answer.contentRange = connection.getHeaderField("Content-Range");
        // HttpURLConnection throws from getInputStream for status 400 and above, so those bodies
        // are read from the error stream. That stream can be null when there is no body, which
        // gives an empty array.
        try (InputStream in = answer.status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            answer.body = null == in ? new byte[0] : in.readAllBytes();
        }
        connection.disconnect();
        return answer;
    }
}
