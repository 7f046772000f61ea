package tv.brivato.android.modules.hotspot.server;

import android.content.Context;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * The phone-to-phone sharing server (port 8888, reported at the hotspot address), in the manner of
 * NanoHTTPD's SimpleWebServer: requests for the file types registered with
 * {@link #registerActionForMimeType} (e.g. "/ResourceShareAction.rsa?action=...") and, when an
 * index file of such a type is registered, requests for "/" are answered by the actions of
 * {@link Server}; any other path gets 404.
 */
public class WebServer extends Server {

    /** Extension of an action file type to the MIME type registered for it. */
    private static final Map<String, String> ACTION_MIME_TYPES = new ConcurrentHashMap<String, String>();

    /** File names that stand for a directory, in registration order. */
    private static final List<String> INDEX_FILE_NAMES = new CopyOnWriteArrayList<String>();

    /**
     * Listens on the port at every local address, so that the hotspot's clients reach it at the
     * host address it reports and the phone itself reaches it on loopback.
     */
    public WebServer(String host, int port, String wwwroot, Context context) {
        // A null bindHost listens on all local addresses.
        super(null, host, port, context);
    }

    /**
     * Makes the file types of the given index file names (by extension, e.g. "rsa" of
     * "index.rsa") answered by actions, with the MIME type used when an action gives none, and
     * adds the names to the index files of a directory, so that "/" is answered by the root action.
     */
    public static void registerActionForMimeType(String[] indexFiles, String mimeType) {
        // A null array or null type registers nothing.
        if (null == indexFiles || null == mimeType) {
            return;
        }
        for (String indexFile : indexFiles) {
            String extension = extensionOf(indexFile);
            if (null != extension) {
                // Registering the same extension again replaces its MIME type.
                ACTION_MIME_TYPES.put(extension, mimeType);
            }
            // Duplicates are skipped, so the first registration decides a name's place in the
            // order.
            if (!INDEX_FILE_NAMES.contains(indexFile)) {
                INDEX_FILE_NAMES.add(indexFile);
            }
        }
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        // A dot before the last '/' belongs to a directory, so "/a.b/c" has no extension. The
        // result is lower-cased, so "X.RSA" gives "rsa".
        return dot < 0 || name.indexOf('/', dot) >= 0 ? null : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * The MIME type of the action file type the path asks for, or null when it is not an action
     * request. A directory path takes the type of its first index file that is an action type.
     */
    private static String actionMimeType(String uri) {
        // A directory path takes the type of the first registered index file that has an action
        // extension.
        if (uri.endsWith("/")) {
            for (String indexFile : INDEX_FILE_NAMES) {
                String extension = extensionOf(indexFile);
                if (null != extension && ACTION_MIME_TYPES.containsKey(extension)) {
                    return ACTION_MIME_TYPES.get(extension);
                }
            }
            return null;
        }
        String extension = extensionOf(uri);
        return null == extension ? null : ACTION_MIME_TYPES.get(extension);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // A null uri is handled as "/".
        String uri = null == session.getUri() ? "/" : session.getUri();
        String mimeType = actionMimeType(uri);
        if (null != mimeType) {
            Response response = super.serve(session);
            // A MIME type set by the action wins; the registered type only fills a gap.
            if (null == response.getMimeType()) {
                response.setMimeType(mimeType);
            }
            return response;
        }
        // No static files are served; every path that is not an action gets 404.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Error 404, file not found.");
    }
}
