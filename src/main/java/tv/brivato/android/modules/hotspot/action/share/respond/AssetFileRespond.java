/*
 * Streams a file from the app's bundled assets, named by the path request parameter, as a plain
 * 200 download. respond answers a missing path with 404 and refuses paths that fail the src/main
 * or ../ text checks with 403. There is no APK check and no range handling here.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import java.io.IOException;
import java.io.InputStream;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

public class AssetFileRespond extends BaseRespond {

    private final String TAG = AssetFileRespond.class.getSimpleName();

    private Response assetFile(IHTTPSession session, BaseAction action) {
        DebugLog.debug(TAG, "assetFile");
        final String filePath = session.getParams().get("path");
        Response response;
        try {
            InputStream inputStream = action.getContext().getAssets().open(filePath);
            // Content-Length comes from available() on the freshly opened stream, so it is only as
            // exact as that stream's estimate.
            long fileLen = inputStream.available();

            // Calculate etag
            String etag = Integer.toHexString(filePath.hashCode());

            // The ETag hashes only the path, so it stays the same when the asset's content
            // changes, and no If-None-Match check is made.
            response = action.createResponse(Status.OK, "application/octet-stream", inputStream);
            response.addHeader("Content-Length", "" + fileLen);
            response.addHeader("ETag", etag);
        } catch (IOException e) {
            // A missing asset raises IOException on open and becomes a 404.
            DebugLog.error(TAG, "assetFile", e);
            response = action.getNotFoundResponse();
        }
        return response;
    }

    @Override
    public Response respond(IHTTPSession session, BaseAction action) {
        DebugLog.debug(TAG, "respond");
        final String filePath = session.getParams().get("path");
        DebugLog.debug(TAG, "respond,path=" + filePath);
        if (null == filePath) {
            return action.getNotFoundResponse();
        } else if (filePath.startsWith("src/main")
                || filePath.endsWith("src/main")
                || filePath.contains("../")) {
            return action.getForbiddenResponse("security reasons,forbidden.");
        }
        return assetFile(session, action);
    }
}
