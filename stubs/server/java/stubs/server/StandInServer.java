// Stand-in for the content box's portal (portal.example) and the content hosts the Wi-Fi tab calls
// (rec.example, detail.example, catalog.example, listing.example, update.example, posters, stats).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One small HTTP server that answers, as an HTTP proxy, the requests the app sends to the box
 * portal and the content hosts. The app reaches it through the JVM proxy settings
 * ({@code http.proxyHost}/{@code http.proxyPort}), so no URL in the app changes; each request is
 * dispatched on its host name; the https sign-in host (sso.example) comes in through
 * {@link HttpsFront} ({@code https.proxyHost}/{@code https.proxyPort}). Every answer is computed
 * from the request and the catalogue under {@code stubs/server/data/}:
 * <ul>
 * <li>box portal: config.json, getnonce/login/logout (a client is logged in once it signs a nonce
 * it was given), queue, index.android.json built from the box's library, detail files, media
 * files with Range, posters; box data answers 403 before log-in and 801 once a session expired
 * (when the box config guards its WAN), and, with {@link #setCaptive} on, requests to other hosts
 * are redirected to the portal's welcome page; with {@link #setBoxInRange} off (a Wi-Fi without a
 * box) the portal cannot be reached;</li>
 * <li>rec.example: recommendation list paged by start and count, limited by the free size;</li>
 * <li>detail.example: resource details (a short video's with its stream address on
 * media.example, see {@link OnlineMedia}); catalog.example: the online filter tree;</li>
 * <li>listing.example: the online list filtered by type/area/category/year, sorted, paged
 * ({@code next} 0 past the end);</li>
 * <li>update.example: the gas file with the session id and the release of the update data when it
 * is newer than the asking app's version (or a gas document a test published), and the
 * release's apk; help.example: the help page of each tutorial article; posters and stats
 * hosts.</li>
 * </ul>
 * The box data is served plain: the native BslSecure stand-in hands data back unchanged.
 */
public final class StandInServer {

    /** The salt the app signs a portal nonce with (BslOilBiz.getSignature). */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private static StandInServer instance;

    private final ObjectMapper json = new ObjectMapper();
    private final File data;
    private final HttpServer http;
    private final HttpsFront https;

    private final Set<String> issuedNonces = new HashSet<>();
    /** Clients (by address) logged in to the portal, and those whose session expired. */
    private final Set<String> loggedIn = new HashSet<>();
    private final Set<String> expired = new HashSet<>();
    private final LinkedList<String> queue = new LinkedList<>();
    private volatile boolean captive;
    /** False while the phone is on a Wi-Fi without a box: the portal then cannot be reached. */
    private volatile boolean boxInRange = true;
    /** A gas document a test published, served instead of the update data's; else null. */
    private volatile String published;
    /** Paths of every request served, newest last ("host/path?query"). */
    private final List<String> log = new ArrayList<>();

    private StandInServer(File data) throws IOException {
        this.data = data;
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        https = new HttpsFront(data, this::handle, executor);
    }

    /**
     * Starts the server once per JVM (data from {@code stubs/server/data} under the working
     * directory) and points the JVM's HTTP proxy at it, and its https proxy at the TLS front for
     * sso.example (whose certificate the test JVM trusts from its start, see pom.xml).
     */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            File dir = new File(System.getProperty("standin.data", "stubs/server/data")).getAbsoluteFile();
            instance = new StandInServer(dir);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.https.port()));
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Forgets log-ins, nonces, the queue and the request log (a box restarted). */
    public synchronized void reset() {
        issuedNonces.clear();
        loggedIn.clear();
        expired.clear();
        queue.clear();
        log.clear();
        captive = false;
        boxInRange = true;
        published = null;
    }

    /** Publishes a gas document (update offer "upd", ad policy), served as is instead of the update data's. */
    public void publish(String gasDocument) {
        published = gasDocument;
    }

    /** Ends every session the way a box does when its log-in times out. */
    public synchronized void expireSessions() {
        expired.addAll(loggedIn);
        loggedIn.clear();
    }

    /** While set, the phone sits behind a box portal that has not let it through to the WAN. */
    public void setCaptive(boolean captive) {
        this.captive = captive;
    }

    /** Whether the phone's Wi-Fi is a box's; off it, requests to the portal fail as unreachable (502). */
    public void setBoxInRange(boolean boxInRange) {
        this.boxInRange = boxInRange;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(ex);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            Map<String, String> q = query(uri.getRawQuery());
            synchronized (this) {
                log.add(host + path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            }
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            if ("portal.example".equals(host) && !boxInRange) {
                send(ex, 502, "text/plain", new byte[0]);
            } else if ("portal.example".equals(host)) {
                portal(ex, path, q, client);
            } else if (captive && !isLoggedIn(client)) {
                ex.getResponseHeaders().add("Location", "http://portal.example/welcome/index.html");
                send(ex, 302, "text/html", new byte[0]);
            } else if (AccountHosts.serve(ex, host, path, q, data)) { // sign-in, comment and search hosts
            } else if ("rec.example".equals(host)) {
                recommend(ex, path, q);
            } else if ("detail.example".equals(host)) {
                detail(ex, path);
            } else if ("catalog.example".equals(host) && path.equals("/data/filters.json")) {
                sendFile(ex, new File(data, "online/filters.json"), "application/json");
            } else if ("listing.example".equals(host) && path.equals("/list")) {
                listing(ex, q);
            } else if ("update.example".equals(host) && path.equals("/gas/android.json")) {
                gas(ex, q);
            } else if ("update.example".equals(host) && path.matches("/apk/brivato_\\d+\\.apk")) {
                sendFile(ex, new File(data, "update" + path.substring("/apk".length())), "application/vnd.android.package-archive");
            } else if (host != null && host.endsWith("posters.example")) {
                poster(ex, path);
            } else if (AdServer.serve(ex, host, path, q, data)) { // ad lists, ad pages, impression log
            } else if (OnlineMedia.serve(ex, host, path, data)) { // media files of online short videos
            } else if ("help.example".equals(host) && path.matches("/use_help/[A-Z]+-\\d+\\.html")) {
                sendFile(ex, new File(data, "help" + path.substring("/use_help".length())), "text/html");
            } else if ("stats.example".equals(host)) {
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such host or path: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ box portal

    private void portal(HttpExchange ex, String path, Map<String, String> q, String client) throws IOException {
        JsonNode box = read("box/box.json");
        ex.getResponseHeaders().add("mac", box.path("mac").asText());
        switch (path) {
            case "/":
                send(ex, 200, "text/html", "<html>box</html>".getBytes(StandardCharsets.UTF_8));
                return;
            case "/welcome/index.html":
                sendFile(ex, new File(data, "box/welcome.html"), "text/html");
                return;
            case "/bsldata/config.json":
                sendFile(ex, new File(data, "box/config.json"), "application/json");
                return;
            case "/getnonce.action": {
                String nonce = UUID.randomUUID().toString().replace("-", "");
                synchronized (this) {
                    issuedNonces.add(nonce);
                }
                text(ex, "nonce=" + nonce + "&firmwarever=" + box.path("firmwarever").asText());
                return;
            }
            case "/login.action": {
                String nonce = q.get("nonce");
                boolean ok;
                synchronized (this) {
                    ok = nonce != null && issuedNonces.remove(nonce)
                            && md5(nonce + SIGN_SALT).equalsIgnoreCase(q.getOrDefault("signature", ""))
                            && q.get("uid") != null;
                    if (ok) {
                        loggedIn.add(client);
                        expired.remove(client);
                    }
                }
                text(ex, "result=" + (ok ? 0 : 1) + "&firmwarever=" + box.path("firmwarever").asText());
                return;
            }
            case "/logout.action": {
                boolean was;
                synchronized (this) {
                    was = loggedIn.remove(client);
                    queue.remove(client);
                }
                text(ex, "result=" + (was ? 0 : 1));
                return;
            }
            case "/startqueue.action":
                synchronized (this) {
                    if (!queue.contains(client)) {
                        queue.add(client);
                    }
                }
                text(ex, "ret=0");
                return;
            case "/getmyqueuenumber.action": {
                int index;
                synchronized (this) {
                    index = queue.indexOf(client);
                }
                text(ex, index < 0 ? "result=1&number=0" : "result=0&number=" + (index + 1));
                return;
            }
            default:
                break;
        }
        // Everything else is box data, behind the log-in when the box guards its WAN.
        if (read("box/config.json").path("wan_auth").asInt() != 0) {
            synchronized (this) {
                if (!loggedIn.contains(client)) {
                    send(ex, expired.remove(client) ? 801 : 403, "text/plain", new byte[0]);
                    return;
                }
            }
        }
        if (PlayerBox.of(data).serve(ex, path)) {
            return;
        }
        if (path.equals("/bsldata/index.android.json")) {
            send(ex, 200, "application/json", json.writeValueAsBytes(boxIndex()));
            return;
        }
        Matcher detail = Pattern.compile("/bsldata/detail/([A-Z]+-[0-9A-Za-z]+)\\.json").matcher(path);
        if (detail.matches()) {
            File file = new File(data, "catalogue/" + detail.group(1) + ".json");
            if (!file.isFile() || !boxHolds(detail.group(1))) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            send(ex, 200, "application/json", json.writeValueAsBytes(json.readTree(file).path("detail")));
            return;
        }
        if (path.startsWith("/bsldata/posters/")) {
            poster(ex, path);
            return;
        }
        if (path.startsWith("/bsldata/files/")) {
            File file = new File(data, "files/" + path.substring("/bsldata/files/".length()));
            if (!file.getCanonicalPath().startsWith(new File(data, "files").getCanonicalPath()) || !file.isFile()) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            sendRange(ex, file);
            return;
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private boolean isLoggedIn(String client) {
        synchronized (this) {
            return loggedIn.contains(client);
        }
    }

    private boolean boxHolds(String id) throws IOException {
        for (JsonNode channel : read("box/box.json").path("channels")) {
            for (JsonNode item : channel.path("items")) {
                if (item.asText().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * index.android.json: one section a channel of the box's library, each item the summary of
     * its catalogue file; "rec" holds the channels' items marked recommended, ad positions as the
     * box lists them.
     */
    private ObjectNode boxIndex() throws IOException {
        JsonNode box = read("box/box.json");
        ObjectNode index = json.createObjectNode();
        index.put("pkg_id", box.path("pkg_id").asText());
        index.put("pkg_version", box.path("pkg_version").asText());
        ArrayNode content = index.putArray("content");
        ArrayNode rec = index.putArray("rec");
        for (JsonNode channel : box.path("channels")) {
            ObjectNode section = content.addObject();
            section.put("id", channel.path("id").asInt());
            section.put("title", channel.path("title").asText());
            section.put("label", channel.path("label").asText());
            section.put("channel", channel.path("channel").asText());
            section.put("res_type", channel.path("res_type").asInt());
            section.put("show_tab", channel.path("show_tab").asBoolean(true));
            ArrayNode list = section.putArray("list");
            ObjectNode recSection = null;
            for (JsonNode id : channel.path("items")) {
                JsonNode entry = read("catalogue/" + id.asText() + ".json");
                ObjectNode summary = summary(id.asText(), entry);
                if (entry.path("rec").asBoolean()) {
                    if (recSection == null) {
                        recSection = rec.addObject();
                        recSection.put("id", channel.path("id").asInt());
                        recSection.put("title", channel.path("title").asText());
                        recSection.put("label", channel.path("label").asText());
                        recSection.put("res_type", channel.path("res_type").asInt());
                        recSection.putArray("list");
                    }
                    ((ArrayNode) recSection.get("list")).add(summary);
                } else {
                    list.add(summary);
                }
            }
        }
        if (box.has("ad")) {
            index.set("ad", box.get("ad"));
        }
        return index;
    }

    private ObjectNode summary(String id, JsonNode entry) {
        ObjectNode s = json.createObjectNode();
        s.put("ID", id);
        s.put("detail_file", "bsldata/detail/" + id + ".json");
        s.put("cover", "bsldata/posters/" + id + ".png");
        entry.path("summary").fields().forEachRemaining(f -> s.set(f.getKey(), f.getValue()));
        return s;
    }

    // ------------------------------------------------------------------ content hosts

    /**
     * /channel/{sid}/{device}/{count}.js?size=&tsize=&start=: the channel's catalogue items from
     * start, at most count, leaving out those larger than the smaller positive of size and tsize.
     */
    private void recommend(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Matcher m = Pattern.compile("/channel/([^/]+)/([^/]*)/(\\d+)\\.js").matcher(path);
        if (!m.matches()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int count = Integer.parseInt(m.group(3));
        int start = parseInt(q.get("start"), 0);
        long size1 = parseLong(q.get("size"), 0);
        long size2 = parseLong(q.get("tsize"), 0);
        long limit = size1 > 0 && size2 > 0 ? Math.min(size1, size2) : Math.max(size1, size2);
        ObjectNode answer = json.createObjectNode();
        ArrayNode items = answer.putArray("data");
        List<String> ids = new ArrayList<>();
        read("rec/channel.json").path("items").forEach(n -> ids.add(n.asText()));
        int index = 0;
        for (String id : ids.subList(Math.min(start, ids.size()), ids.size())) {
            if (items.size() >= count) {
                break;
            }
            JsonNode entry = read("catalogue/" + id + ".json");
            long size = entry.path("summary").path("size").asLong();
            if (limit > 0 && size > limit) {
                continue;
            }
            ObjectNode item = items.addObject();
            item.put("ID", id);
            item.put("title", entry.path("summary").path("title").asText());
            item.put("url", "http://detail.example/detail/" + id + ".json");
            item.put("size", size);
            item.put("index", index++);
            JsonNode episodes = entry.path("summary").path("episodes");
            if (episodes.isArray() && episodes.size() > 0) {
                item.put("episode", String.valueOf(episodes.get(0).path("idx").asInt()));
                item.put("totalCount", episodes.size());
            }
        }
        send(ex, 200, "application/javascript", json.writeValueAsBytes(answer));
    }

    private void detail(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("/detail/([A-Z]+-[0-9A-Za-z]+)\\.json").matcher(path);
        File file = m.matches() ? new File(data, "catalogue/" + m.group(1) + ".json") : null;
        if (file == null || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "application/json", json.writeValueAsBytes(OnlineMedia.withStream(json.readTree(file).path("detail"))));
    }

    /**
     * /list: the app's query names its filters type (tab), area, cate (category), yr (year),
     * hot (sort: 0 newest, 1 hottest, 2 best scored) and rs (start); 0 means "any". The answer
     * holds one page and {@code next}, the start of the following page, or 0 past the end.
     */
    private void listing(HttpExchange ex, Map<String, String> q) throws IOException {
        int type = parseInt(q.get("type"), 1);
        int area = parseInt(q.get("area"), 0);
        int cate = parseInt(q.get("cate"), 0);
        int year = parseInt(q.get("yr"), 0);
        int sort = parseInt(q.get("hot"), 0);
        int start = parseInt(q.get("rs"), 0);
        JsonNode all = read("online/list.json");
        int pageSize = all.path("page_size").asInt(6);
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode r : all.path("resources")) {
            if (r.path("type").asInt() == type
                    && (area == 0 || r.path("area").asInt() == area)
                    && (cate == 0 || r.path("cate").asInt() == cate)
                    && (year == 0 || r.path("year").asInt() == year)) {
                hits.add(r);
            }
        }
        Comparator<JsonNode> order = sort == 1 ? Comparator.comparingLong((JsonNode r) -> r.path("hot").asLong())
                : sort == 2 ? Comparator.comparingDouble((JsonNode r) -> r.path("score").asDouble())
                : Comparator.comparingLong((JsonNode r) -> r.path("updated").asLong());
        hits.sort(order.reversed());
        ObjectNode answer = json.createObjectNode();
        ArrayNode page = answer.putArray("data");
        int end = Math.min(hits.size(), start + pageSize);
        for (JsonNode r : hits.subList(Math.min(start, hits.size()), end)) {
            ObjectNode item = page.addObject();
            item.put("id", r.path("id").asLong());
            item.put("ID", r.path("ID").asText());
            item.put("title", r.path("title").asText());
        }
        answer.put("next", page.size() == 0 ? 0 : end);
        send(ex, 200, "application/json", json.writeValueAsBytes(answer));
    }

    /**
     * The gas file from the update data: the session id the catalogue hosts page with, and its
     * release ("upd") when that is newer than the version the app asks with ({@code ver}).
     */
    private void gas(HttpExchange ex, Map<String, String> q) throws IOException {
        if (published != null) {
            send(ex, 200, "application/json", published.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonNode update = read("update/gas.json");
        ObjectNode answer = json.createObjectNode();
        answer.put("sid", update.path("sid").asText());
        if (update.path("upd").path("version_code").asInt() > parseInt(q.get("ver"), 0)) {
            answer.set("upd", update.get("upd"));
        }
        send(ex, 200, "application/json", json.writeValueAsBytes(answer));
    }

    /** Any poster path: the catalogue's poster of the id the path names, else the default one. */
    private void poster(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("([A-Z]+-[0-9A-Za-z]+)").matcher(path);
        File file = m.find() ? new File(data, "posters/" + m.group(1) + ".png") : null;
        if (file == null || !file.isFile()) {
            file = new File(data, "posters/default.png");
        }
        sendFile(ex, file, "image/png");
    }

    // ------------------------------------------------------------------ helpers

    private JsonNode read(String name) throws IOException {
        return json.readTree(new File(data, name));
    }

    private void text(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** Serves a file whole, or the part a "Range: bytes=from-[to]" header asks for (206). */
    private void sendRange(HttpExchange ex, File file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        long length = file.length();
        long from = 0;
        long to = length - 1;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches()) {
            if (!m.group(1).isEmpty()) {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(m.group(2)));
                }
            } else if (!m.group(2).isEmpty()) {
                from = Math.max(0, length - Long.parseLong(m.group(2)));
            }
            if (from >= length) {
                ex.getResponseHeaders().add("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(from);
            raf.readFully(body);
        }
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        send(ex, m != null && m.matches() ? 206 : 200, "application/octet-stream", body);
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

    private static String hostHeader(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? null : host.replaceFirst(":\\d+$", "");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
