package tv.brivato.android.modules.hotspot.server.core;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import fi.iki.elonen.NanoHTTPD;
import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.online.OnlineItem;

/**
 * An HTTP response of the hotspot server, written to the client by NanoHTTPD.
 * <p>
 * The body is either a text, encoded at send time with the charset set by {@link #setCharset}
 * (UTF-8 when none is set) and sent with its length, or a stream. A stream is sent with the length
 * of the "Content-Length" header when the action added one (as the file responds do for ranges),
 * otherwise with chunked transfer. An online-play response streams a file that is still being
 * downloaded: at the current end of the file it waits for more data while the download task is
 * running or paused. A {@link ResponseCallback} is told when sending starts and how it ended.
 */
public class Response extends NanoHTTPD.Response {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /** Download task states, as set by OnlinePlayManager: running and paused. */
    private static final int TASK_RUNNING = 1;
    private static final int TASK_PAUSED = 5;

    /** How long an online-play body waits between looks at the growing file. */
    private static final long ONLINE_WAIT_STEP_MS = 100;

    /** An online-play body ends when the file has not grown for this long. */
    private static final long ONLINE_WAIT_TIMEOUT_MS = 30 * 1000;

    private final String TAG = Response.class.getSimpleName();

    /** True when the body is {@link #message}, false when it is a stream. */
    private final boolean textBody;
    private final String message;
    private String charset;
    private ResponseCallback responseCallback;

    private boolean onlinePlay;
    private OnlineItem onlinePlayItem;
    private OnlinePlayManager onlinePlayBiz;

    /** Set when an online-play body stopped before the client got all the bytes announced. */
    private volatile boolean incomplete;

    /**
     * A response whose body is read from the stream; a null stream gives an empty body.
     */
    public Response(Status status, String mimeType, InputStream data) {
        // A length of -1 makes NanoHTTPD send chunked, unless prepareBody later finds a
        // Content-Length header.
        super(status, mimeType, data, -1);
        this.textBody = false;
        this.message = null;
    }

    /**
     * A response whose body is the text; a null text gives an empty body.
     */
    public Response(Status status, String mimeType, String message) {
        // The data is filled in by prepareBody at send time, so setCharset can still change the
        // encoding until then.
        super(status, mimeType, null, 0);
        this.textBody = true;
        this.message = message;
    }

    /**
     * The charset a text body is encoded with; it is also named in the Content-Type of a text
     * body.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Marks the body as a file that is still being downloaded by an online-play task.
     */
    public void setOnlinePlay(boolean onlinePlay) {
        this.onlinePlay = onlinePlay;
    }

    /**
     * The download task that fills the file of an online-play body.
     */
    public void setOnlinePlayItem(OnlineItem onlinePlayItem) {
        this.onlinePlayItem = onlinePlayItem;
    }

    /**
     * The manager running the download; its current task state is used when no item is set.
     */
    public void setOnlinePlayBiz(OnlinePlayManager onlinePlayBiz) {
        this.onlinePlayBiz = onlinePlayBiz;
    }

    /**
     * Puts the body in its final form: encodes a text body and gives it a Content-Length, wraps an
     * online-play stream so it waits for the download, and turns chunked transfer off when the
     * length is known from the header.
     */
    private void prepareBody() {
        if (textBody) {
            String cs = null == charset ? DEFAULT_CHARSET : charset;
            byte[] bytes;
            try {
                // A null text gives an empty body with Content-Length 0.
                bytes = null == message ? new byte[0] : message.getBytes(cs);
            } catch (UnsupportedEncodingException e) {
                DebugLog.error(TAG, "prepareBody,charset=" + cs, e);
                // An unknown charset name falls back to UTF-8, and the charset= added below then
                // names UTF-8 too.
                cs = DEFAULT_CHARSET;
                bytes = message.getBytes(java.nio.charset.Charset.forName(DEFAULT_CHARSET));
            }
            setData(new ByteArrayInputStream(bytes));
            // A Content-Length set by the action is kept as it is.
            if (null == getHeader("content-length")) {
                addHeader("Content-Length", String.valueOf(bytes.length));
            }
            String mimeType = getMimeType();
            // Added only when a charset was set and the type names none, e.g. "text/html" with
            // "ISO-8859-1" gives "text/html; charset=ISO-8859-1".
            if (null != charset && null != mimeType && !mimeType.toLowerCase().contains("charset=")) {
                setMimeType(mimeType + "; charset=" + cs);
            }
        } else if (onlinePlay && null != getData()) {
            // Only stream bodies are wrapped; a null stream stays an empty body.
            setData(new OnlinePlayInputStream(getData()));
        }
        // With a known length, NanoHTTPD sends exactly that many bytes instead of chunks; this
        // also covers every text body.
        if (null != getHeader("content-length")) {
            setChunkedTransfer(false);
        }
    }

    /**
     * Writes the response with NanoHTTPD and reports the outcome to the callback. A failed or
     * incomplete transfer also closes the connection, since the client can no longer tell where
     * the next response starts.
     */
    @Override
    protected void send(OutputStream outputStream) {
        // This must run first, so the headers that super.send writes already carry the length, the
        // charset and the chunked setting.
        prepareBody();
        if (null != responseCallback) {
            responseCallback.responseStart();
        }
        WatchedOutputStream watched = new WatchedOutputStream(outputStream);
        // NanoHTTPD catches and logs write errors itself, so the wrapper records them.
        super.send(watched);
        // The online-play stream sets incomplete during super.send, on this same thread.
        boolean failed = watched.failed || incomplete;
        DebugLog.debug(TAG, "send,status=" + getStatus() + ",failed=" + failed);
        if (failed) {
            // NanoHTTPD checks this after send returns and ends the keep-alive loop, so this
            // connection is closed.
            closeConnection(true);
        }
        if (null != responseCallback) {
            if (failed) {
                responseCallback.responseFailure();
            } else {
                responseCallback.responseSuccess();
            }
        }
    }

    /**
     * NanoHTTPD 2.3.1 prints a Content-Length line even when the header map already holds one,
     * which would send the header twice; a length set as header is used as it is.
     */
    @Override
    protected long sendContentLengthHeaderIfNotAlreadyPresent(PrintWriter pw, long defaultSize) {
        String contentLength = getHeader("content-length");
        if (null == contentLength) {
            return super.sendContentLengthHeaderIfNotAlreadyPresent(pw, defaultSize);
        }
        try {
            // This value becomes the number of body bytes NanoHTTPD sends.
            return Long.parseLong(contentLength.trim());
        } catch (NumberFormatException e) {
            DebugLog.error(TAG, "sendContentLengthHeaderIfNotAlreadyPresent,content-length=" + contentLength, e);
            // An unparsable header value falls back to NanoHTTPD's own size.
            return defaultSize;
        }
    }

    private boolean isOnlineTaskAlive() {
        int status;
        if (null != onlinePlayItem) {
            status = onlinePlayItem.getProgress();
        } else if (null != onlinePlayBiz) {
            status = onlinePlayBiz.getTaskStatus();
        } else {
            // With neither set, the task counts as stopped, so the stream ends at the first gap in
            // data.
            status = 0;
        }
        return status == TASK_RUNNING || status == TASK_PAUSED;
    }

    /**
     * Reads a file that another thread is still writing: at its current end, waits for it to grow
     * while the download task is alive, and ends when the task stopped or no data came for
     * {@link #ONLINE_WAIT_TIMEOUT_MS}.
     */
    private final class OnlinePlayInputStream extends FilterInputStream {

        OnlinePlayInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            int n = read(one, 0, 1);
            // Masking to 0..255 keeps a 0xFF byte from being taken as end of stream (-1).
            return n <= 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            // A zero-length read returns at once instead of waiting for data.
            if (len == 0) {
                return 0;
            }
            // The wait restarts with each call, so the limit counts from the last data read. It
            // takes 300 sleeps of 100 ms to reach 30 s.
            long waited = 0;
            while (true) {
                // At the file's current end this gives -1 or 0; both mean no new data yet.
                int n = in.read(b, off, len);
                if (n > 0) {
                    return n;
                }
                if (!isOnlineTaskAlive() || waited >= ONLINE_WAIT_TIMEOUT_MS) {
                    DebugLog.debug(TAG, "OnlinePlayInputStream,end of data,waited=" + waited);
                    // Reached only before the announced length was sent (NanoHTTPD stops reading
                    // at that length); without one, the end of the data is the end of the body.
                    incomplete = null != getHeader("content-length");
                    return -1;
                }
                try {
                    Thread.sleep(ONLINE_WAIT_STEP_MS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the sending thread can still see it.
                    Thread.currentThread().interrupt();
                    incomplete = null != getHeader("content-length");
                    return -1;
                }
                // Only sleep time is counted, so the real wait is slightly longer than the limit.
                waited += ONLINE_WAIT_STEP_MS;
            }
        }
    }

    /**
     * Passes writes through and remembers whether one of them failed.
     */
    private static final class WatchedOutputStream extends FilterOutputStream {

        /**
         * Set on the sending thread and read by send after super.send returns.
         */
        volatile boolean failed;

        WatchedOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            try {
                out.write(b);
            } catch (IOException e) {
                failed = true;
                // Rethrown so NanoHTTPD stops writing this response.
                throw e;
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            try {
                out.write(b, off, len);
            } catch (IOException e) {
                failed = true;
                throw e;
            }
        }

        @Override
        public void flush() throws IOException {
            try {
                out.flush();
            } catch (IOException e) {
                failed = true;
                throw e;
            }
        }
    }
}
