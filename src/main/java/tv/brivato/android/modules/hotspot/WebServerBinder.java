/*
 * Binder handed to clients by WebServerService.onBind; each call reads or writes the service's
 * shared fields, and startServer either re-announces an already running server or hands startup to
 * StartServerTask on a new thread.
 */
package tv.brivato.android.modules.hotspot;

import tv.brivato.android.entities.oil.aidl.ServerState;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.services.IWebServerCallback;
import tv.brivato.android.services.WebServerStub;

class WebServerBinder extends WebServerStub {
	final WebServerService webServerService;

	WebServerBinder(WebServerService context) {
		webServerService = context;
	}

	@Override
	public ServerState isRunning() {
		// Returns null, not an empty state, when no server exists or it is not running.
		ServerState serverState = null;
		if (null != webServerService.webServer && webServerService.webServer.isRunning()) {
			serverState = new ServerState();
			serverState.setIp(WebServerService.WIFI_HOTSPOT_IP);
			serverState.setPort(WebServerService.DEFAULT_PORT);
		}
		return serverState;
	}

	@Override
	public void setServerCallback(IWebServerCallback callback) {
		DebugLog.debug(WebServerService.TAG, "setServerCallback");
		webServerService.serverCallback = callback;
	}

	@Override
	public void setSharedResourceList(String resource) {
		// Stored in a static field, so it is held at class level rather than per service instance.
		WebServerService.sendResourceJson = resource;
	}

	@Override
	public void startServer() {
		DebugLog.debug(WebServerService.TAG, "startServer");
		if (null != webServerService.webServer && webServerService.webServer.isRunning()) {// 直接回调
			DebugLog.debug(WebServerService.TAG, "StartServerTask,server already started");
			// Asks the running server to report its start again instead of starting a second one.
			webServerService.webServer.serverStarted();
		} else {
			Thread startThread = new Thread(new StartServerTask(webServerService));
			startThread.start();
		}
	}

	@Override
	public void stopServer() {
		DebugLog.debug(WebServerService.TAG, "stopServer");
	}
}
