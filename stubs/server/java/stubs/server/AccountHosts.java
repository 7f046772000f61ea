// Stand-in for the sign-in server (sso.example: registration, log-in), the comment server
// (comment.example: comment pages, comment batches, grades) and the search server (search.example).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The hosts {@link StandInServer} hands over for accounts, comments and search. Every answer is
 * computed from the request and the data under {@code stubs/server/data/}:
 * <ul>
 * <li>sso.example (https, through {@link HttpsFront}): the app encrypts with the sign-in key
 * (RSA/ECB/PKCS1Padding, the private half in {@code account/sso-rsa-private.pem}) the password,
 * sent as hex, and the register screen's whole form, sent as the raw body; each is decrypted
 * here. {@code /api/reg/client} registers a mobile (or email) and keeps the account in memory
 * beside those of {@code account/accounts.json}; a mobile's code must be the mobile's last six
 * digits (no text message is sent) and, sent without a password, the code is the account's
 * password. {@code /api/login/client} checks loginname and password against the accounts
 * ({@code status} "1" with the user's info, else "0" and {@code info.msg});</li>
 * <li>comment.example: {@code /api/comment/list} pages the resource's comments newest first
 * (seeded from {@code account/comments.json}, then those posted), {@code /api/comment/batch}
 * stores a JSON array of comments, {@code /api/score/add} records a 0-10 grade per device and
 * answers the resource's mean grade;</li>
 * <li>search.example: {@code /search.php} filters the online listing, the box catalogue and
 * {@code account/search.json} by the keyword in the title and pages the hits by offset and
 * limit.</li>
 * </ul>
 */
public final class AccountHosts {

    private static AccountHosts instance;

    private final ObjectMapper json = new ObjectMapper();
    private final File data;

    /** Accounts by login name (mobile or email). */
    private final Map<String, ObjectNode> accounts = new HashMap<>();
    /** Comments by xid, oldest first. */
    private final Map<String, List<ObjectNode>> comments = new HashMap<>();
    /** Grades by xid, then by device. */
    private final Map<String, Map<String, Double>> grades = new HashMap<>();
    private boolean seeded;
    private int nextUid = 10001;

    private AccountHosts(File data) {
        this.data = data;
    }

    /**
     * Answers the request when the host is one of this class's; false leaves it to the caller.
     */
    public static boolean serve(HttpExchange ex, String host, String path, Map<String, String> q, File data)
            throws IOException {
        if (!"sso.example".equals(host) && !"comment.example".equals(host) && !"search.example".equals(host)) {
            return false;
        }
        AccountHosts hosts;
        synchronized (AccountHosts.class) {
            if (instance == null || !instance.data.equals(data)) {
                instance = new AccountHosts(data);
            }
            hosts = instance;
        }
        hosts.handle(ex, host, path, q);
        return true;
    }

    /** Forgets accounts, posted comments and grades (the servers restarted). */
    public static synchronized void reset() {
        instance = null;
    }

    private synchronized void handle(HttpExchange ex, String host, String path, Map<String, String> q)
            throws IOException {
        seed();
        Map<String, String> form = new LinkedHashMap<>(q);
        byte[] raw = readBody(ex);
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(body));
        } else if ("sso.example".equals(host) && "application/octet-stream".equals(type)) {
            form.putAll(parseForm(decrypt(raw)));
        }
        switch (host + path) {
            case "sso.example/api/reg/client":
                send(ex, register(form));
                return;
            case "sso.example/api/login/client":
                send(ex, login(form));
                return;
            case "comment.example/api/comment/list":
                send(ex, commentPage(form));
                return;
            case "comment.example/api/comment/batch":
                send(ex, addComments(body));
                return;
            case "comment.example/api/score/add":
                send(ex, addScore(form));
                return;
            case "search.example/search.php":
                send(ex, search(form));
                return;
            default:
                byte[] text = ("no such path: " + host + path).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain");
                ex.sendResponseHeaders(404, text.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(text);
                }
        }
    }

    // ------------------------------------------------------------------ sso.example

    private ObjectNode register(Map<String, String> form) {
        String name = form.containsKey("mobile") ? form.get("mobile") : form.get("email");
        String code = form.getOrDefault("code", "");
        String password = form.containsKey("password") ? decryptHex(form.get("password")) : code;
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return failure("0", "missing account or password");
        }
        if (form.containsKey("mobile") && !name.matches("1[0-9]{10}")) {
            return failure("0", "bad mobile number");
        }
        if (form.containsKey("mobile") && !code.equals(name.substring(5))) {
            return failure("0", "wrong verification code");
        }
        if (accounts.containsKey(name)) {
            return failure("0", "account already registered");
        }
        ObjectNode account = json.createObjectNode();
        account.put("uid", String.valueOf(nextUid++));
        account.put("loginname", name);
        account.put("username", form.getOrDefault("nickname", name));
        account.put("password", password);
        accounts.put(name, account);
        return success(account);
    }

    private ObjectNode login(Map<String, String> form) {
        ObjectNode account = accounts.get(form.getOrDefault("loginname", ""));
        if (account == null) {
            return failure("0", "no such account");
        }
        if (!account.path("password").asText().equals(decryptHex(form.get("password")))) {
            return failure("0", "wrong password");
        }
        return success(account);
    }

    /** The text the app encrypted with the sign-in key; "" when it does not decrypt. */
    private String decrypt(byte[] cipherText) {
        try {
            String pem = new String(Files.readAllBytes(new File(data, "account/sso-rsa-private.pem").toPath()),
                    StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem))));
            return new String(rsa.doFinal(cipherText), StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException e) {
            return "";
        }
    }

    /** {@link #decrypt} of the hex text the log-in sends; null when it is not hex. */
    private String decryptHex(String hex) {
        try {
            return hex == null ? null : decrypt(HexFormat.of().parseHex(hex));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private ObjectNode success(ObjectNode account) {
        ObjectNode answer = json.createObjectNode();
        answer.put("status", "1");
        ObjectNode info = answer.putObject("info");
        info.put("uid", account.path("uid").asText());
        info.put("username", account.path("username").asText());
        info.put("token", Integer.toHexString((account.path("uid").asText() + account.path("password").asText()).hashCode()));
        info.put("ssottl", 86400);
        return answer;
    }

    private ObjectNode failure(String status, String msg) {
        ObjectNode answer = json.createObjectNode();
        answer.put("status", status);
        answer.putObject("info").put("msg", msg);
        return answer;
    }

    // ------------------------------------------------------------------ comment.example

    private ObjectNode commentPage(Map<String, String> q) {
        List<ObjectNode> all = comments.getOrDefault(q.getOrDefault("xid", ""), new ArrayList<>());
        int page = Math.max(1, parseInt(q.get("page"), 1));
        int size = Math.max(1, parseInt(q.get("pagesize"), 20));
        ObjectNode answer = json.createObjectNode();
        answer.put("status", 200);
        answer.put("total", all.size());
        ArrayNode list = answer.putArray("data");
        // newest first
        for (int i = all.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            list.add(all.get(i));
        }
        return answer;
    }

    private ObjectNode addComments(String body) throws IOException {
        ObjectNode answer = json.createObjectNode();
        JsonNode batch;
        try {
            batch = json.readTree(body);
        } catch (IOException e) {
            batch = null;
        }
        if (batch == null || !batch.isArray() || batch.size() == 0) {
            answer.put("status", 400);
            return answer;
        }
        int added = 0;
        for (JsonNode c : batch) {
            String xid = c.path("xid").asText();
            String text = c.path("yestxt").asText();
            if (xid.isEmpty() || text.isEmpty()) {
                continue;
            }
            ObjectNode stored = c.deepCopy();
            stored.put("deviceid", c.path("device").asText());
            stored.remove("device");
            if (!stored.hasNonNull("addtime") || stored.path("addtime").asLong() == 0) {
                stored.put("addtime", System.currentTimeMillis() / 1000);
            }
            comments.computeIfAbsent(xid, k -> new ArrayList<>()).add(stored);
            added++;
        }
        answer.put("status", added > 0 ? 200 : 400);
        answer.put("added", added);
        return answer;
    }

    private ObjectNode addScore(Map<String, String> form) {
        ObjectNode answer = json.createObjectNode();
        String xid = form.getOrDefault("xid", "");
        double score;
        try {
            score = Double.parseDouble(form.getOrDefault("score", ""));
        } catch (NumberFormatException e) {
            score = -1;
        }
        if (xid.isEmpty() || score < 0 || score > 10) {
            answer.put("status", 400);
            return answer;
        }
        Map<String, Double> byDevice = grades.computeIfAbsent(xid, k -> new LinkedHashMap<>());
        byDevice.put(form.getOrDefault("device", ""), score);
        answer.put("status", 200);
        answer.put("count", byDevice.size());
        answer.put("score", byDevice.values().stream().mapToDouble(Double::doubleValue).average().orElse(0));
        return answer;
    }

    // ------------------------------------------------------------------ search.example

    private ObjectNode search(Map<String, String> q) throws IOException {
        String keyword = q.getOrDefault("keyword", "").trim();
        int offset = Math.max(0, parseInt(q.get("offset"), 0));
        int limit = Math.max(1, parseInt(q.get("limit"), 30));
        List<ObjectNode> hits = new ArrayList<>();
        if (!keyword.isEmpty()) {
            String needle = keyword.toLowerCase(Locale.ROOT);
            for (ObjectNode item : searchIndex()) {
                if (item.path("title").asText().toLowerCase(Locale.ROOT).contains(needle)) {
                    hits.add(item);
                }
            }
        }
        ObjectNode answer = json.createObjectNode();
        answer.put("keyword", keyword);
        answer.put("count", hits.size());
        ArrayNode page = answer.putArray("result");
        for (ObjectNode item : hits.subList(Math.min(offset, hits.size()), Math.min(hits.size(), offset + limit))) {
            page.add(item);
        }
        return answer;
    }

    /** The online listing, the box catalogue and the extra search entries, one item each. */
    private List<ObjectNode> searchIndex() throws IOException {
        List<ObjectNode> index = new ArrayList<>();
        File list = new File(data, "online/list.json");
        if (list.isFile()) {
            for (JsonNode r : json.readTree(list).path("resources")) {
                index.add(item(r.path("ID").asText(), r.path("id").asLong(), r.path("title").asText(),
                        r.path("type").asInt()));
            }
        }
        File[] catalogue = new File(data, "catalogue").listFiles((dir, name) -> name.endsWith(".json"));
        if (catalogue != null) {
            java.util.Arrays.sort(catalogue);
            for (File f : catalogue) {
                String id = f.getName().replace(".json", "");
                JsonNode summary = json.readTree(f).path("summary");
                index.add(item(id, numericId(id), summary.path("title").asText(), summary.path("res_type").asInt()));
            }
        }
        File extra = new File(data, "account/search.json");
        if (extra.isFile()) {
            for (JsonNode r : json.readTree(extra)) {
                index.add(item(r.path("ID").asText(), numericId(r.path("ID").asText()), r.path("title").asText(),
                        r.path("res_type").asInt()));
            }
        }
        return index;
    }

    /** A catalogue id without a number of its own gets 200000000 + the digits of its ID. */
    private static long numericId(String id) {
        Matcher m = Pattern.compile("(\\d+)").matcher(id);
        return 200000000L + (m.find() ? Long.parseLong(m.group(1)) : 0);
    }

    private ObjectNode item(String id, long resId, String title, int resType) {
        ObjectNode item = json.createObjectNode();
        item.put("id", id);
        item.put("title", title);
        item.put("res_id", resId);
        item.put("imageid", resId % 1000);
        item.put("wid", 1);
        item.put("res_type", resType);
        return item;
    }

    // ------------------------------------------------------------------ helpers

    private void seed() throws IOException {
        if (seeded) {
            return;
        }
        seeded = true;
        File people = new File(data, "account/accounts.json");
        if (people.isFile()) {
            for (JsonNode a : json.readTree(people)) {
                ObjectNode account = (ObjectNode) a.deepCopy();
                account.put("uid", String.valueOf(nextUid++));
                accounts.put(account.path("loginname").asText(), account);
            }
        }
        File file = new File(data, "account/comments.json");
        if (file.isFile()) {
            for (JsonNode c : json.readTree(file)) {
                comments.computeIfAbsent(c.path("xid").asText(), k -> new ArrayList<>()).add((ObjectNode) c.deepCopy());
            }
        }
    }

    private void send(HttpExchange ex, ObjectNode answer) throws IOException {
        byte[] body = json.writeValueAsBytes(answer);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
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
}
