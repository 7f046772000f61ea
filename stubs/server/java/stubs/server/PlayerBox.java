// Stand-in for more of the content box's portal: the detail files and media of the players' and
// downloads' catalogue (stubs/server/data/player), in the detail format the app parses.
package stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, behind the portal's log-in, {@code /bsldata/detail/ID.json} for the items under
 * {@code player/catalogue} (albums holding episodes holding videos, each video naming its
 * {@code local_file}) and {@code /bsldata/files/player/...} whole or by "Range: bytes=from-[to]".
 * A media answer can be cut short ({@link #cutAfter}), so a download stops half way, or held
 * after some bytes to a trickle until {@link #release} ({@link #holdAfter}), so a download stays
 * running.
 */
public final class PlayerBox {

    private final ObjectMapper json = new ObjectMapper();
    private final File data;
    /** While positive, media answers stop after this many bytes (the connection is dropped). */
    private volatile long cutAfter = -1;
    /** While positive, media answers trickle after this many bytes until {@link #release}. */
    private volatile long holdAfter = -1;
    private volatile CountDownLatch held = new CountDownLatch(0);
    /** The Range header of the last media request, or null for a whole file. */
    private volatile String lastRange;

    private static PlayerBox instance;

    private PlayerBox(File data) {
        this.data = new File(data, "player");
    }

    /** The one PlayerBox of the server whose data folder is given. */
    static synchronized PlayerBox of(File data) {
        if (instance == null) {
            instance = new PlayerBox(data);
        }
        return instance;
    }

    /** The running server's PlayerBox (after StandInServer.start). */
    public static PlayerBox get() {
        return of(new File(System.getProperty("standin.data", "stubs/server/data")).getAbsoluteFile());
    }

    /** Media answers break off after this many bytes, as when the Wi-Fi drops; -1 for whole answers. */
    public void cutAfter(long bytes) {
        cutAfter = bytes;
    }

    /**
     * Media answers send this many bytes, then 256 bytes each 100 ms (at most 30 s) until
     * {@link #release}, so the download goes on slowly without a read timeout.
     */
    public void holdAfter(long bytes) {
        held = new CountDownLatch(1);
        holdAfter = bytes;
    }

    /** Lets held answers go on; later answers are not held. */
    public void release() {
        holdAfter = -1;
        held.countDown();
    }

    public String lastRange() {
        return lastRange;
    }

    /** Answers the request when it is one of this catalogue's; false leaves it to the portal. */
    boolean serve(HttpExchange ex, String path) throws IOException {
        Matcher detail = Pattern.compile("/bsldata/detail/([A-Z]+-[0-9A-Za-z]+)\\.json").matcher(path);
        if (detail.matches()) {
            File file = new File(data, "catalogue/" + detail.group(1) + ".json");
            if (!file.isFile()) {
                return false;
            }
            byte[] body = json.writeValueAsBytes(json.readTree(file).path("detail"));
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return true;
        }
        if (!path.startsWith("/bsldata/files/player/")) {
            return false;
        }
        File file = new File(data, "files/" + path.substring("/bsldata/files/player/".length()));
        if (!file.getCanonicalPath().startsWith(new File(data, "files").getCanonicalPath()) || !file.isFile()) {
            return false;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        lastRange = range;
        long length = file.length();
        long from = 0;
        long to = length - 1;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        boolean partial = m != null && m.matches();
        if (partial) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= length) {
                ex.getResponseHeaders().add("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return true;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(from);
            raf.readFully(body);
        }
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(partial ? 206 : 200, body.length);
        long cut = cutAfter;
        int end = cut >= 0 ? (int) Math.min(cut, body.length) : body.length;
        long hold = holdAfter;
        try (OutputStream out = ex.getResponseBody()) {
            int start = 0;
            if (hold >= 0 && hold < end) {
                out.write(body, 0, (int) hold);
                out.flush();
                start = (int) hold;
                long until = System.currentTimeMillis() + 30000;
                try {
                    while (start < end && System.currentTimeMillis() < until
                            && !held.await(100, TimeUnit.MILLISECONDS)) {
                        int n = Math.min(256, end - start);
                        out.write(body, start, n);
                        out.flush();
                        start += n;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            out.write(body, start, end - start);
        }
        return true;
    }
}
