/*
 * Serves one accepted client socket. It takes the socket's streams, builds an HTTPSession around
 * them with a new temp file manager from the server's factory, and calls execute repeatedly while
 * the socket stays open. Any exception ends the loop and is logged. The finally block then closes
 * the output stream and the socket and unregisters the connection from the server, so this cleanup
 * runs whether the session ends normally or by error.
 */
package tv.brivato.android.modules.hotspot.server.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import tv.brivato.android.modules.hotspot.server.Server;
import tv.brivato.android.modules.log.DebugLog;

public class SessionTask implements Runnable {
    private final String TAG = SessionTask.class.getSimpleName() ;

    private Socket                 accept;
    private TempFileManagerFactory fileManagerFactory;
    private Server                 server;

    public SessionTask(Server server, Socket accept) {
        this.server = server;
        this.accept = accept;
        // The factory is read once here, so the server must already have it set when tasks are
        // built.
        this.fileManagerFactory = server.getTempFileManagerFactory();
    }

    private void safeClose(Closeable closeable) {
        DebugLog.debug(TAG, "safeClose(Closeable)");
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DebugLog.error(TAG, "safeClose(Closeable)",e);
            }
        }
    }

    private void safeClose(Socket socket) {
        DebugLog.debug(TAG, "safeClose(Socket)");
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                DebugLog.error(TAG, "safeClose(Socket)", e);
            }
        }
    }

    @Override
    public void run() {
        DebugLog.debug(TAG, "SessionTask,run in");
        OutputStream outputStream = null;

        try {
            InputStream inputStream = accept.getInputStream();
            outputStream = accept.getOutputStream();
            TempFileManager tempFileManager = this.fileManagerFactory.create();
            HTTPSession session = new HTTPSession(this.server, tempFileManager, inputStream, outputStream,
                                                  accept.getInetAddress());
            // Each pass reuses the same session and streams; the loop ends only when the socket
            // reports closed or execute throws.
            while (!accept.isClosed()) {
                session.execute();
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "SessionTask", e);
        } finally {
            // Runs even if getting the streams failed; the output stream may then be null, which
            // safeClose skips.
            DebugLog.debug(TAG, "SessionTask finally start");
            safeClose(outputStream);
            safeClose(accept);
            server.unRegisterConnection(accept);
            DebugLog.debug(TAG, "SessionTask finally end");
        }
        DebugLog.debug(TAG, "SessionTask,run out");
    }
}
