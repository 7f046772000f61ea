/*
 * Provides the shared base for server actions: it holds the Android context and server, and builds
 * the responses that subclasses and respond handlers reuse. Both createResponse overloads give
 * each reply a UTF-8 charset and an Accept-Ranges: bytes header, and the forbidden and not-found
 * helpers are thin wrappers over them. Subclasses override respond, which returns null here.
 */
package tv.brivato.android.modules.hotspot.action;

import android.content.Context;

import java.io.InputStream;

import tv.brivato.android.modules.hotspot.server.Server;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

/**
 * 服务端服务执行者基类
 */
public class BaseAction implements Action {

    /**
     * Name of the request parameter that carries the action to run.
     */
    public static final String ACTION_KEY = "action";

    protected Context context;
    protected Server server;
    private final String TAG = BaseAction.class.getSimpleName();

    public BaseAction() {
    }

    public BaseAction(Context context, Server server) {
        this();
        this.context = context;
        this.server = server;
    }

    /**
     * Synchronized on the action instance, so concurrent requests handled by one action build
     * responses one at a time. This stream overload is used for file bodies, and its callers add
     * Content-Length themselves.
     */
    public synchronized Response createResponse(Status status, String mimeType, InputStream message) {
        DebugLog.debug(TAG, "createResponse,status=" + status + ",mimeType=" + mimeType + ",InputStream");
        Response res = new Response(status, mimeType, message);
        res.setCharset("UTF-8");
        res.addHeader("Accept-Ranges", "bytes");

        return res;
    }

    public synchronized Response createResponse(Status status, String mimeType, String message) {
        DebugLog.debug(TAG, "createResponse,status=" + status + ",mimeType=" + mimeType + ",message=" + message);
        Response res = new Response(status, mimeType, message);
        res.setCharset("UTF-8");
        res.addHeader("Accept-Ranges", "bytes");

        return res;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public synchronized Response getForbiddenResponse(String s) {
        return createResponse(Status.FORBIDDEN, "text/plain", "FORBIDDEN: " + s);
    }

    public synchronized Response getNotFoundResponse() {
        return createResponse(Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Response respond(IHTTPSession session) {
        return null;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setServer(Server server) {
        this.server = server;
    }
}
