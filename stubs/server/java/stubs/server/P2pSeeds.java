// Stand-in for the P2P engine's seed host (p2p.example): the media files a storm box's "wurl"
// names, which the native P2P stand-in fetches (through the JVM's proxy, so they reach this server).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * p2p.example {@code /files/<path>}: the file under the data's {@code files/} folder, whole (200)
 * or from the offset a {@code Range: bytes=N-} asks for (206), as the P2P stand-in resumes a task.
 */
final class P2pSeeds {

    private P2pSeeds() {
    }

    /** Answers the request when the host is the seed host; false leaves it to the caller. */
    static boolean serve(HttpExchange ex, String host, String path, File data) throws IOException {
        if (!"p2p.example".equals(host)) {
            return false;
        }
        File root = new File(data, "files");
        File file = new File(root, path.replaceFirst("^/files/", ""));
        if (!path.startsWith("/files/") || !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)
                || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return true;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        int from = m.matches() ? (int) Math.min(Long.parseLong(m.group(1)), body.length) : 0;
        byte[] part = Arrays.copyOfRange(body, from, body.length);
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        if (m.matches()) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        ex.sendResponseHeaders(m.matches() ? 206 : 200, part.length == 0 ? -1 : part.length);
        if (part.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(part);
            }
        }
        return true;
    }
}
