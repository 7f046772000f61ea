/*
 * Routes each hotspot HTTP request to a handler chosen by action name: the root URI maps to the
 * welcome page, and other URIs use the action query parameter. Handlers implement
 * ActionMethodRespond and are built by reflection from the class that RespondFactory gives for the
 * name. They are cached per name in this instance, so one handler object serves every later
 * request for that name. Unknown names, and handlers that cannot be instantiated, get the 404
 * response from BaseAction.
 */
package tv.brivato.android.modules.hotspot.action.share;

import android.content.Context;

import java.util.HashMap;

import tv.brivato.android.modules.hotspot.action.BaseAction;
import tv.brivato.android.modules.hotspot.action.share.respond.ActionMethodRespond;
import tv.brivato.android.modules.hotspot.action.share.respond.RespondFactory;
import tv.brivato.android.modules.hotspot.server.Server;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;
import tv.brivato.android.modules.log.DebugLog;

public class ResourceShareAction extends BaseAction {

    public static final String GET_APK_FILE = "apk";
    public static final String GET_ASSET_FILE = "asset";
    public static final String GET_SHARE_RESOURCE_FILE = "file";
    public static final String GET_SERVER_ENABLE = "tryConnect";
    public static final String GET_SHARE_RESOURCE_LIST = "getShareResourceList";
    public static final String GET_SHARE_RESOURCE_DETAIL = "getShareResourceDetail";
    public static final String GET_SHARE_DEFAULT_RESOURCE_LIST = "getShareDefaultResourceList";
    public static final String WELCOME_PAGE = "welcomepage";
    public static final String ONLINE_PLAY = "onlinePlay";
    public static final String HEART_BEAT = "heartBeat";
    private final String TAG = ResourceShareAction.class.getSimpleName();

    /**
     * Cache of created handlers keyed by action name. It is filled on the first use of each name
     * and never cleared.
     */
    private final HashMap<String, ActionMethodRespond> respondHashMap = new HashMap<String, ActionMethodRespond>();

    public ResourceShareAction() {
        super();

    }

    public ResourceShareAction(Context context, Server server) {
        super(context, server);
    }

    private Response createActionMethodRespond(IHTTPSession session, String action) {
        DebugLog.debug(TAG, "createActionMethodRespond,url=" + session.getUri());
        // A cached handler is used directly, which skips the factory lookup.
        ActionMethodRespond actionMethodRespond = respondHashMap.get(action);
        Response r;
        if (null != actionMethodRespond) {
            r = actionMethodRespond.respond(session, this);
        } else {
            DebugLog.debug(TAG, "createActionMethodRespond,url=" + session.getUri() + ",not exists");
            RespondFactory respondFactory = RespondFactory.getInstance();
            Class clazz = respondFactory.creator(action);
            if (null != clazz) {
                try {
                    // newInstance needs an accessible no-argument constructor. Without one, the
                    // exception is logged and the request falls through to the 404 response.
                    actionMethodRespond = (ActionMethodRespond) clazz.newInstance();
                    respondHashMap.put(action, actionMethodRespond);
                    return actionMethodRespond.respond(session, this);
                } catch (InstantiationException e) {
                    DebugLog.error(TAG, "createActionMethodRespond", e);
                } catch (IllegalAccessException e) {
                    DebugLog.error(TAG, "createActionMethodRespond", e);
                }
            }
            r = getNotFoundResponse();
        }
        return r;
    }

    @Override
    public Response respond(IHTTPSession session) {
        DebugLog.debug(TAG, "respond,uri=" + session.getUri());
        Response r;

        // The root path ignores any action parameter and always serves the welcome page.
        if ("/".equals(session.getUri())) {
            return createActionMethodRespond(session, WELCOME_PAGE);
        } else {
            // A missing action parameter gives a null name, which is then looked up like any other
            // name.
            final String result = session.getParams().get(ACTION_KEY);
            DebugLog.debug(TAG, "respond,action=" + result);
            r = createActionMethodRespond(session, result);
        }
        return r;
    }
}
