package tv.brivato.android.modules.hotspot.action;

import android.content.Context;

import tv.brivato.android.modules.hotspot.server.Server;
import tv.brivato.android.modules.hotspot.server.core.IHTTPSession;
import tv.brivato.android.modules.hotspot.server.core.Response;

/**
 * 服务端服务执行者接口，主要作用是处理服务端客户端请求而响应返回的对象接口
 */
public  interface Action {

    /**
     * 获取当前应用上下文Context对象
     */
    Context getContext();

    /**
     * 获取响应当前动作的服务端服务对象
     */
    Server getServer();

    /**
     * 处理服务端服务客户端请求，并返回应该返回的响应对象
     *
     * @param session HTTP请求Session
     */
    Response respond(IHTTPSession session);

    /**
     * 设置当前应用上下文Context对象
     */
    void setContext(Context context);

    /**
     * 设置响应当前动作的服务端服务对象
     */
    void setServer(Server server);

}
