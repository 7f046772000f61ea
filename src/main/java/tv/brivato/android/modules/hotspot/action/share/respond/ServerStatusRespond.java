/*
 * Answers a connection probe with status OK and a fixed message as an octet-stream body, ignoring
 * the session and the action.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class ServerStatusRespond extends BaseRespond {
	
	private final String TAG = ServerStatusRespond.class.getSimpleName();

	@Override
	public Response respond(IHTTPSession session, BaseAction action) {
		Response response;
		{
			// The block only limits the scope of msg; every call returns the same content.
			String msg = "server status response";
			response = new Response(Status.OK, "application/octet-stream", msg);
		}
		return response;
	}

}
