/*
 * Starts the embedded web server off the main thread: it resolves the hotspot IP and MAC into
 * WebServerService's static fields and builds the server only when the service has none yet,
 * reusing webServer otherwise, then registers the service as the state listener and starts it.
 */
package tv.brivato.android.modules.hotspot;

import tv.brivato.android.modules.hotspot.server.WebServer;
import tv.brivato.android.modules.log.DebugLog;

class StartServerTask implements Runnable {
	final WebServerService webServerService;

	StartServerTask(WebServerService context) {
		webServerService = context;
	}

	@SuppressWarnings("boxing")
	@Override
	public void run() {
		// getIp can sleep and retry for several seconds, which is why this runs on its own thread.
		WebServerService.WIFI_HOTSPOT_IP = WebServerService.getIp();
		WebServerService.SERVER_MAC_ADDRESS = WebServerService.getMac();
		DebugLog.debug(WebServerService.TAG, "StartServerTask,run in,,SERVER_MAC_ADDRESS=" + WebServerService.SERVER_MAC_ADDRESS
				+ ",ip=" + WebServerService.WIFI_HOTSPOT_IP);
		String wwwroot = webServerService.getApplicationContext().getFilesDir().getPath();
		if (null == webServerService.webServer) {
			WebServer.registerActionForMimeType(new String[] { "index.rsa" }, "application/json");
			webServerService.webServer = new WebServer(WebServerService.WIFI_HOTSPOT_IP, WebServerService.DEFAULT_PORT, wwwroot, webServerService);
			webServerService.webServer.init();
		}
		DebugLog.debug(WebServerService.TAG, "startServer,ip=" + WebServerService.WIFI_HOTSPOT_IP + ",hostPort="
				+ WebServerService.DEFAULT_PORT + ",wwwroot=" + wwwroot);
		webServerService.webServer.setServerStateListener(webServerService);
		webServerService.webServer.start();
		DebugLog.debug(WebServerService.TAG, "StartServerTask,run out");
	}
}
