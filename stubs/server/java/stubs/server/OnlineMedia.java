// Stand-in for the online media host (media.example) that recommended short videos are downloaded
// from on ordinary Wi-Fi, off the box, and for the stream address ("qstp") the online detail host
// gives a short video, which names its file on that host, with its cover on the posters host.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The online side of a short video: detail.example's answer carries
 * {@code qstp = "tasktype=p2p|wurl=http://media.example/<file>|"}, the form the app's P2P download
 * parses (its {@code wurl} is the address the engine fetches), where file is the detail's media
 * path under {@code bsldata/files/}, and {@code images = "{\"cover\": <poster address>}"}, the
 * JSON text the app reads the cover from; media.example serves those files from {@code files/}.
 */
final class OnlineMedia {

    static final String HOST = "media.example";

    private OnlineMedia() {
    }

    /** The detail with the stream address of its media file and its cover added, when it has a media file. */
    static JsonNode withStream(JsonNode detail) {
        String media = detail.path("media").asText("");
        if (detail instanceof ObjectNode && media.startsWith("bsldata/files/")) {
            ((ObjectNode) detail).put("qstp", "tasktype=p2p|wurl=http://" + HOST + "/"
                    + media.substring("bsldata/files/".length()) + "|");
            ((ObjectNode) detail).put("images", "{\"cover\":\"http://posters.example/"
                    + detail.path("ID").asText() + ".png\"}");
        }
        return detail;
    }

    /** Serves media.example's files whole; false for other hosts. */
    static boolean serve(HttpExchange ex, String host, String path, File data) throws IOException {
        if (!HOST.equals(host)) {
            return false;
        }
        File root = new File(data, "files");
        File file = new File(root, path);
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return true;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return true;
    }
}
