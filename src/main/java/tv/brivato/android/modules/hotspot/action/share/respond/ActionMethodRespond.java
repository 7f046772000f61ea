/*
 * Handles one named action: it turns a request into a response, using the calling action's context
 * and response helpers.
 */
package tv.brivato.android.modules.hotspot.action.share.respond;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;

public interface ActionMethodRespond {

    Response respond(IHTTPSession session, BaseAction action);

}
