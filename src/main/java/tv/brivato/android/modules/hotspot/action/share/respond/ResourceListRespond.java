/*
 * Answers a resource-list request with the JSON string held in the static sendResourceJson field
 * of WebServerService, sent as an octet-stream body with status OK.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import org.apache.commons.lang3.StringUtils;
import tv.brivato.android.modules.hotspot.WebServerService;
import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import tv.brivato.android.modules.log.DebugLog;

public class ResourceListRespond extends BaseRespond {
	
	private final String TAG = ResourceListRespond.class.getSimpleName();

	@Override
	public Response respond(IHTTPSession session, BaseAction action) {
		
		DebugLog.debug(TAG, "respond");
		
		String resource = WebServerService.sendResourceJson;
		// StringUtils.isEmpty treats both null and "" as empty, so when no list is set, the reply
		// is the action's not-found response rather than an empty OK body.
		if(StringUtils.isEmpty(resource)) {
			return action.getNotFoundResponse();
		}
		
		return new Response(Status.OK, "application/octet-stream", resource);
		
	}

}
