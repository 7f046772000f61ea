package tv.brivato.android.modules.hotspot.server;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import fi.iki.elonen.NanoHTTPD;
import tv.brivato.android.modules.hotspot.ServerStateListener;
import tv.brivato.android.modules.hotspot.action.Action;
import tv.brivato.android.modules.hotspot.action.strategy.ActionFactory;
import tv.brivato.android.modules.log.DebugLog;

/**
 * An HTTP server on one host and port, run by NanoHTTPD (socket listening, one thread per
 * connection, request parsing), that answers each request with an {@link Action}.
 * <p>
 * The action is named by the last path segment without its extension, so
 * "/ResourceShareAction.rsa?action=file" goes to the action registered as "ResourceShareAction"
 * in {@link ActionFactory}; "/" and other directory paths go to {@link ActionFactory#ROOT_ACTION}.
 * Each action is created once per server, given the context and this server, and reused. A
 * missing action or a null answer gives 404. Start, stop and start failure are reported to the
 * {@link ServerStateListener}.
 */
public class Server extends NanoHTTPD {

    private final String TAG = Server.class.getSimpleName();

    /** True from the started notification until the server is stopped. */
    protected final AtomicBoolean isRunning = new AtomicBoolean(false);

    protected ServerStateListener serverStateListener;

    protected final String hostName;

    protected final int hostPort;

    protected final Context context;

    /**
     * One action instance per name, shared by all connection threads, so the map must be
     * concurrent.
     */
    private final ConcurrentHashMap<String, Action> actions = new ConcurrentHashMap<String, Action>();

    public Server(String host, int port, Context context) {
        // Listens only on the address it reports.
        this(host, host, port, context);
    }

    /**
     * A server that listens on bindHost (null: every local address) and reports host as its
     * address.
     */
    protected Server(String bindHost, String host, int port, Context context) {
        // A null bindHost makes NanoHTTPD bind the wildcard address.
        super(bindHost, port);
        this.hostName = host;
        this.hostPort = port;
        this.context = context;
    }

    /**
     * Prepares the server before its first start: forgets any action instances and keeps the temp
     * files of request bodies (form uploads) in the application's cache directory.
     */
    public void init() {
        DebugLog.debug(TAG, "init,host=" + hostName + ",port=" + hostPort);
        // Actions created before this call are dropped; each is recreated on its next request.
        actions.clear();
        // Without a context, NanoHTTPD's default temp file manager stays in use.
        final File tempDir = null == context ? null : context.getCacheDir();
        if (null != tempDir) {
            setTempFileManagerFactory(new TempFileManagerFactory() {
                @Override
                public TempFileManager create() {
                    return new DirTempFileManager(tempDir);
                }
            });
        }
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    public void setServerStateListener(ServerStateListener serverStateListener) {
        this.serverStateListener = serverStateListener;
    }

    /**
     * Binds the socket and starts listening; the listener then gets serverStarted, or startFailed
     * when the address cannot be bound. A server that is already listening only repeats the
     * started notification.
     */
    @Override
    public void start() {
        DebugLog.debug(TAG, "start,host=" + hostName + ",port=" + hostPort);
        // Binding the port a second time would fail. Instead the start is announced again, so a
        // listener set later still gets host and port.
        if (isAlive()) {
            serverStarted();
            return;
        }
        try {
            super.start();
        } catch (IOException e) {
            DebugLog.error(TAG, "start,failed,host=" + hostName + ",port=" + hostPort, e);
            // Clears a running flag that may be left from an earlier run.
            isRunning.set(false);
            if (null != serverStateListener) {
                serverStateListener.startFailed();
            }
            return;
        }
        serverStarted();
    }

    /**
     * Closes the listening socket and every open connection, then tells the listener.
     */
    @Override
    public void stop() {
        DebugLog.debug(TAG, "stop,host=" + hostName + ",port=" + hostPort);
        // NanoHTTPD closes the socket and all connections before the flag is cleared and the
        // listener is told.
        super.stop();
        isRunning.set(false);
        if (null != serverStateListener) {
            serverStateListener.serverStoped();
        }
    }

    /**
     * Marks the server as running and tells the listener its host and port.
     */
    public void serverStarted() {
        DebugLog.debug(TAG, "serverStarted");
        isRunning.set(true);
        if (null != serverStateListener) {
            serverStateListener.serverStarted(hostName, hostPort);
        }
    }

    /**
     * Answers one request with the action its path names. Form fields of a POST are read into the
     * parameters first.
     */
    @Override
    public Response serve(IHTTPSession session) {
        final String uri = session.getUri();
        DebugLog.debug(TAG, "serve,method=" + session.getMethod() + ",uri=" + uri);
        // parseBody must run before the action reads parameters, since it adds the POST form
        // fields to them. The file map it fills is not passed on.
        if (Method.POST.equals(session.getMethod())) {
            try {
                session.parseBody(new HashMap<String, String>());
            } catch (IOException e) {
                DebugLog.error(TAG, "serve,parseBody", e);
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT,
                        "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
            } catch (ResponseException e) {
                DebugLog.error(TAG, "serve,parseBody", e);
                // ResponseException carries its own status, e.g. for a malformed request body.
                return newFixedLengthResponse(e.getStatus(), MIME_PLAINTEXT, e.getMessage());
            }
        }
        String name = actionName(uri);
        Action action = getAction(name);
        tv.brivato.android.modules.hotspot.server.core.Response response = null;
        if (null != action) {
            try {
                // A new wrapper is made per request. The action instance is shared across
                // connection threads, so it must keep no per-request state in fields.
                response = action.respond(new RequestSession(session));
            } catch (RuntimeException e) {
                DebugLog.error(TAG, "serve,action=" + name, e);
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT,
                        "SERVER INTERNAL ERROR: Exception: " + e.getMessage());
            }
        }
        // Both an unregistered action and a null answer end here.
        if (null == response) {
            DebugLog.warn(TAG, "serve,no response,action=" + name + ",(null==action)=" + (null == action));
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Error 404, file not found.");
        }
        // The core Response extends NanoHTTPD's Response, so it goes out unchanged.
        return response;
    }

    /**
     * "/" (or any path ending in "/") names the root action; otherwise the last segment without
     * its extension, e.g. "/ResourceShareAction.rsa" gives "ResourceShareAction".
     */
    private static String actionName(String uri) {
        // A null or empty uri also counts as the root.
        if (null == uri || uri.length() == 0 || uri.endsWith("/")) {
            return ActionFactory.ROOT_ACTION;
        }
        // Text after the last '/', e.g. "/a/ResourceShareAction.rsa" gives
        // "ResourceShareAction.rsa".
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot whole, so ".rsa" stays ".rsa" rather
        // than becoming "".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The action registered under the name, created on first use; null when none is registered or
     * it cannot be created.
     */
    private Action getAction(String name) {
        // Fast path: an instance already exists for this name.
        Action action = actions.get(name);
        if (null != action) {
            return action;
        }
        // The factory gives the registered class, not an instance.
        Class<? extends Action> clazz = ActionFactory.getInstance().createAction(name);
        if (null == clazz) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor.
            action = clazz.newInstance();
        } catch (InstantiationException e) {
            DebugLog.error(TAG, "getAction,name=" + name, e);
            return null;
        } catch (IllegalAccessException e) {
            DebugLog.error(TAG, "getAction,name=" + name, e);
            return null;
        }
        // Context and server are set before the action is stored, so no other thread sees it
        // without them.
        action.setContext(context);
        action.setServer(this);
        // Two first requests may race; both then use the instance stored first.
        Action existing = actions.putIfAbsent(name, action);
        return null == existing ? action : existing;
    }

    /**
     * The request as the actions see it.
     */
    private static final class RequestSession implements tv.brivato.android.modules.hotspot.server.core.IHTTPSession {

        private final IHTTPSession session;

        RequestSession(IHTTPSession session) {
            this.session = session;
        }

        @Override
        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        @SuppressWarnings("deprecation")
        @Override
        public Map<String, String> getParams() {
            // One value per name; for a repeated name only the first is kept.
            return session.getParms();
        }

        @Override
        public String getUri() {
            return session.getUri();
        }
    }

    /**
     * Keeps the temp files of one connection in one directory and deletes them on clear.
     */
    private static final class DirTempFileManager implements TempFileManager {

        private final File dir;
        /**
         * One manager per connection, so only that connection's thread uses the list.
         */
        private final List<TempFile> files = new ArrayList<TempFile>();

        DirTempFileManager(File dir) {
            this.dir = dir;
        }

        @Override
        public void clear() {
            for (TempFile file : files) {
                try {
                    // A failing delete does not stop removal of the remaining files.
                    file.delete();
                } catch (Exception e) {
                    DebugLog.warn("Server", "DirTempFileManager,clear", e);
                }
            }
            files.clear();
        }

        @Override
        public TempFile createTempFile(String filenameHint) throws Exception {
            if (!dir.exists()) {
                // The directory is recreated when it has gone away, e.g. after the cache was
                // cleared.
                dir.mkdirs();
            }
            // The filename hint is ignored; DefaultTempFile picks a unique name in dir.
            TempFile file = new DefaultTempFile(dir);
            files.add(file);
            return file;
        }
    }
}
