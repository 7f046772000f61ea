/*
 * Answers the default resource list action with the string from ResourceShare's
 * getShareDefaultResourceList, as a 200 octet-stream reply.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.action.share.ResourceShare;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

public class DefaultResourceListRespond extends BaseRespond {

    private final String TAG = DefaultResourceListRespond.class.getSimpleName();

    @Override
    public Response respond(IHTTPSession session, BaseAction action) {
        DebugLog.debug(TAG, "respond");
        ResourceShare resourceShare = getResourceShare(action.getContext());
        final String dataJson = resourceShare.getShareDefaultResourceList();
        DebugLog.debug(TAG, "respond,resource default list data=" + dataJson);
        // The response is built directly instead of through action.createResponse, so it lacks the
        // UTF-8 charset and the Accept-Ranges header. The body is the null that
        // getShareDefaultResourceList returns.
        return new Response(Status.OK, "application/octet-stream", dataJson);
    }
}
