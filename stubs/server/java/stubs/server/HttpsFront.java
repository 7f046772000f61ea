// Stand-in for the TLS side of the sign-in server (https://sso.example): the JVM's https proxy.
package stubs.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The JVM's https proxy ({@code https.proxyHost}/{@code https.proxyPort}, set by
 * {@link StandInServer#start}): it answers {@code CONNECT sso.example:443} and tunnels the
 * connection into an HttpsServer that speaks TLS with the self-signed certificate for sso.example
 * in {@code data/sso.example.p12} and hands each request to the stand-in server's handler. Any
 * other CONNECT target gets 502. The same file is the test JVM's trust store (pom.xml).
 */
final class HttpsFront {

    static final String STORE = "sso.example.p12";
    static final String PASSWORD = "standin";

    private final HttpsServer https;
    private final ServerSocket front;
    private final Executor executor;

    HttpsFront(File data, HttpHandler handler, Executor executor) throws IOException {
        this.executor = executor;
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(data, STORE))));
        https.createContext("/", handler);
        https.setExecutor(executor);
        https.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stand-in-https-front");
        accept.setDaemon(true);
        accept.start();
    }

    private static SSLContext tls(File store) throws IOException {
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("no TLS key in " + store, e);
        }
    }

    int port() {
        return front.getLocalPort();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = front.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT head, then copies the bytes both ways between the client and the HttpsServer. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            if (!head(in).startsWith("CONNECT sso.example:443 ")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                executor.execute(() -> copy(in, server));
                copy(server.getInputStream(), c);
            }
        } catch (IOException e) {
            // the client went away before its tunnel opened
        }
    }

    /** The request head up to its blank line, read byte by byte so that no TLS byte is taken. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while (head.size() < 8192 && (b = in.read()) != -1) {
            head.write(b);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    /** Copies until either side closes, then ends the other side's input. */
    private static void copy(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the tunnel closed
        }
    }
}
