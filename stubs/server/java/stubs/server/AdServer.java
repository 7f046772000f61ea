// Stand-in for the ad server (adserver.example, and adtest.example that the app asks on a box's
// network) and the ad impression log (stats.example/v.html).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ad hosts {@link StandInServer} hands over. Ads per position code live in
 * {@code ads/positions.json}, each with its end given in days from now ({@code ends_in_days}):
 * <ul>
 * <li>adserver.example {@code /pos/{pcode}/mc.json?q=}: q is the app's encrypted parameters
 * (CryptoUtil: base64 with '+'/'/' swapped for 'x'/'y', an 8-byte XOR key ahead of the data); the
 * answer is {@code [{pcode, ml}]} with each ad's endDate (seconds) worked out now, and its click
 * address on this host; a q that does not decode to this position is answered 400;</li>
 * <li>adtest.example {@code /pos/{pcode}/mc_os_android.json}: the same list without parameters;</li>
 * <li>adserver.example {@code /click/{mid}}: redirects to the ad's page {@code /page/{mid}.html};</li>
 * <li>stats.example {@code /v.html?q=}: an impression; the decoded mid is recorded.</li>
 * </ul>
 */
public final class AdServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final List<String> IMPRESSIONS = new ArrayList<>();
    private static final java.util.Set<String> WITHHELD = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private AdServer() {
    }

    /** Mids of the ads whose impressions were logged, in order. */
    public static List<String> impressions() {
        synchronized (IMPRESSIONS) {
            return new ArrayList<>(IMPRESSIONS);
        }
    }

    public static void reset() {
        synchronized (IMPRESSIONS) {
            IMPRESSIONS.clear();
        }
        WITHHELD.clear();
    }

    /** The position runs no campaign until reset: its list answers empty. */
    public static void withhold(String pcode) {
        WITHHELD.add(pcode);
    }

    /** Answers the request when the host is an ad host; false leaves it to the caller. */
    public static boolean serve(HttpExchange ex, String host, String path, Map<String, String> q, File data)
            throws IOException {
        if ("stats.example".equals(host) && path.equals("/v.html")) {
            JsonNode log = JSON.readTree(decrypt(q.get("q")));
            synchronized (IMPRESSIONS) {
                IMPRESSIONS.add(log.path("mid").asText());
            }
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (!"adserver.example".equals(host) && !"adtest.example".equals(host)) {
            return false;
        }
        Matcher pos = Pattern.compile("/pos/([^/]+)/(mc\\.json|mc_os_android\\.json)").matcher(path);
        Matcher click = Pattern.compile("/click/([^/]+)").matcher(path);
        Matcher page = Pattern.compile("/page/([^/]+)\\.html").matcher(path);
        if (pos.matches()) {
            String pcode = pos.group(1);
            if ("adserver.example".equals(host)) {
                String params = q.get("q") == null ? null : decrypt(q.get("q"));
                if (params == null || !pcode.equals(JSON.readTree(params).path("p").asText())) {
                    send(ex, 400, "text/plain", "bad q".getBytes(StandardCharsets.UTF_8));
                    return true;
                }
            }
            send(ex, 200, "application/json", JSON.writeValueAsBytes(list(data, pcode)));
        } else if (click.matches() && find(data, click.group(1)) != null) {
            ex.getResponseHeaders().add("Location", "http://adserver.example/page/" + click.group(1) + ".html");
            send(ex, 302, "text/html", new byte[0]);
        } else if (page.matches() && find(data, page.group(1)) != null) {
            String title = find(data, page.group(1)).path("title").asText();
            send(ex, 200, "text/html", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
        return true;
    }

    private static ArrayNode list(File data, String pcode) throws IOException {
        ArrayNode answer = JSON.createArrayNode();
        JsonNode ads = JSON.readTree(new File(data, "ads/positions.json")).path(pcode);
        if (ads.isMissingNode() || WITHHELD.contains(pcode)) {
            return answer;
        }
        ObjectNode position = answer.addObject();
        position.put("pcode", pcode);
        ArrayNode ml = position.putArray("ml");
        long now = System.currentTimeMillis() / 1000;
        for (JsonNode ad : ads) {
            ObjectNode out = ((ObjectNode) ad).deepCopy();
            out.remove("ends_in_days");
            out.put("endDate", now + ad.path("ends_in_days").asLong() * 86400L);
            out.put("click", "http://adserver.example/click/" + ad.path("mid").asText());
            ml.add(out);
        }
        return answer;
    }

    private static JsonNode find(File data, String mid) throws IOException {
        for (JsonNode ads : JSON.readTree(new File(data, "ads/positions.json"))) {
            for (JsonNode ad : ads) {
                if (ad.path("mid").asText().equals(mid)) {
                    return ad;
                }
            }
        }
        return null;
    }

    /** Undoes CryptoUtil.encrypt: swap back x/y and +/, base64, XOR with the 8-byte key ahead. */
    static String decrypt(String q) {
        char[] chars = q.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                case ' ': // a '+' the query decoding read as a space
                case '+': chars[i] = 'x'; break;
                case 'x': chars[i] = '+'; break;
                case 'y': chars[i] = '/'; break;
                case '/': chars[i] = 'y'; break;
                default: break;
            }
        }
        byte[] raw = Base64.getDecoder().decode(new String(chars));
        byte[] out = new byte[raw.length - 8];
        for (int i = 8; i < raw.length; i++) {
            out[i - 8] = (byte) (raw[i] ^ raw[(i - 8) % 8]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
