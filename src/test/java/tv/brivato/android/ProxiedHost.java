package tv.brivato.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loopback HTTP server that the app reaches as its HTTP proxy ({@code http.proxyHost} /
 * {@code http.proxyPort}, restored on close), so requests to the app's own {@code *.example}
 * URLs arrive here unchanged. It answers GETs of the files put in it by path (with a "mac"
 * header, as the box sends) and keeps the body of every POST.
 */
public class ProxiedHost implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Written on the server's thread under synchronized(posts); a reader should lock on it too.
     */
    public final List<byte[]> posts = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so these are the values from before this
     * server replaced them.
     */
    private final String oldHost = System.getProperty("http.proxyHost");
    private final String oldPort = System.getProperty("http.proxyPort");

    public ProxiedHost() throws IOException {
        // Port 0 takes a free port; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Java's HTTP client then sends plain http requests here with the full URL, and the path
        // still matches the put paths.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public ProxiedHost put(String path, byte[] body) {
        files.put(path, body);
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            if ("POST".equals(exchange.getRequestMethod())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                synchronized (posts) {
                    posts.add(body.toByteArray());
                }
                // -1 means no response body; the POST is only recorded.
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            // Only the path is used, so a query string does not change which file is served.
            byte[] file = files.get(exchange.getRequestURI().getPath());
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().add("mac", "00:11:22:33:44:55");
            // The length has to be sent before any body byte is written.
            exchange.sendResponseHeaders(200, file.length);
            out.write(file);
        }
    }

    @Override
    public void close() {
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
