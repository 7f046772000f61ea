/*
 * Answers a resource-detail request: it reads the "resId" query parameter, asks the resource share
 * from the action's context for that resource's detail string, and returns the string as an
 * octet-stream body with status OK.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

public class ResourceDetailRespond extends BaseRespond {
	
	private final String TAG = ResourceDetailRespond.class.getSimpleName();

	@Override
	public Response respond(IHTTPSession session, BaseAction action) {
		
		DebugLog.debug(TAG, "respond");
		
		String resourceId = session.getParams().get("resId");
		//get detail resource info by id.
		String resource = getResourceShare(action.getContext()).getShareResourceDetail(resourceId);
		DebugLog.debug(TAG, "respond,resource detail data=" + resource);
		// The status here is always OK, and the body is exactly the string the share returned.
		return new Response(Status.OK, "application/octet-stream", resource);
		
	}

}
