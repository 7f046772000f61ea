/*
 * Implements the remote service interface by dispatching each call to state held on RemoteService:
 * the active oil controller, the hotspot downloader, the p2p implementation and the callback.
 * Start calls first make sure the controller is of the kind the request needs, replacing it if
 * not, then hand the work to a pool task, so the call returns before any download begins. Queries
 * read the controller or p2p object directly and fall back to null, 0 or -1 when it is absent. A
 * controller created by a start call is given the callback stored on the service at that moment.
 */
package tv.brivato.android.services;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tv.brivato.android.biz.OnlinePlayManager;
import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.entities.oil.aidl.TotalProgress;
import tv.brivato.android.modules.hotspot.WebServerService;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.oil.OilErrorStatus;
import tv.brivato.android.modules.oil.ap.ApOilTask;
import tv.brivato.android.modules.oil.wifi.WifiOilController;
import tv.brivato.android.modules.oil.hotspot.HotSpotDownloader;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.utils.ThreadPools;

class RemoteServiceStub extends BackgroundServiceStub {
	/**
	 * Shared with the tasks this stub queues, which reach the controller and callback through
	 * owner.service.
	 */
	final RemoteService service;

	RemoteServiceStub(RemoteService service) {
		this.service = service;
	}

	@Override
	public void startOil(OilItem[] items, Map params) throws RemoteException {
		DebugLog.debug("NetworkRemoteService", "startOil," + Arrays.toString(items) + "," + params);
		// Double-checked under the class lock so concurrent start calls create at most one
		// ApOilTask; a controller of any other kind, such as a WifiOilController, is replaced.
		if (service.oilController == null || !(service.oilController instanceof ApOilTask)) {
			synchronized (ApOilTask.class) {
				if (service.oilController == null || !(service.oilController instanceof ApOilTask)) {
					// The new controller receives whatever handler setOilObserver stored earlier,
					// which is null if none was set yet.
					service.oilController = new ApOilTask(service, service.p2pImpl);
					service.oilController.setOilHandler(service.callback);
				}
			}
		}

		// net work thread
		ThreadPools.getFixedThreadPool().execute(new StartOilTask(this, items));
	}

	@Override
	public void stopOil() throws RemoteException {
		DebugLog.debug("NetworkRemoteService", "stopOil");
		if (service.oilController != null)
			service.oilController.stop(OilErrorStatus.STOP);
	}

	@Override
	public void pauseOil() throws RemoteException {
		DebugLog.debug("NetworkRemoteService", "pauseOil");
		if (service.oilController != null)
			service.oilController.pauseAll();
	}

	@Override
	public int getState() throws RemoteException {
		// Always 0, whatever the controller or hotspot is doing.
		return 0;
	}

	@Override
	public void setOilObserver(IOilHandler handler) throws RemoteException {
		DebugLog.debug("NetworkRemoteService", "setOilObserver");
		// Stored first so that controllers created by later start calls also receive this handler.
		service.callback = handler;
		if (service.oilController != null) {
			service.oilController.setOilHandler(handler);
		}
	}

	@Override
	public void startOilByList(List<OilItem> oilItems) throws RemoteException {
		if (oilItems != null && !oilItems.isEmpty()) {
			// The whole list is dispatched by the type of its first item only; a null or empty
			// list, or one whose first type matches neither the JYB nor the WIFI code, does
			// nothing.
			int type = oilItems.get(0).getOilType();
			if (type == NetworkType.JYB.getCode()) {
				if (service.oilController == null
						|| !(service.oilController instanceof ApOilTask)) {
					synchronized (ApOilTask.class) {
						if (service.oilController == null
								|| !(service.oilController instanceof ApOilTask)) {
							service.oilController = new ApOilTask(service, service.p2pImpl);
							service.oilController.setOilHandler(service.callback);
						}
					}
				}

				// net work thread
				ThreadPools.getIoExecutor().execute(new OilListTask(this, oilItems));
			} else if (type == NetworkType.WIFI.getCode()) {
				if (service.oilController == null
						|| !(service.oilController instanceof WifiOilController)) {
					// Same double-checked swap as the JYB branch, but keeping or creating a
					// WifiOilController.
					synchronized (WifiOilController.class) {
						if (service.oilController == null
								|| !(service.oilController instanceof WifiOilController)) {
							service.oilController =  new WifiOilController(service, service.p2pImpl);
							service.oilController.setOilHandler(service.callback);
						}
					}
				}
				ThreadPools.getIoExecutor().execute(new WifiOilListTask(this, oilItems));
			}
		}

	}

	@Override
	public void startOilByRecommend(OilItem[] oilItems) throws RemoteException {
		DebugLog.debug("NetworkRemoteService", "startOilByRecommend");
		// Recommendation downloads always use the wifi controller, whatever the items' types.
		if (service.oilController == null
				|| !(service.oilController instanceof WifiOilController)) {
			synchronized (WifiOilController.class) {
				if (service.oilController == null
						|| !(service.oilController instanceof WifiOilController)) {
					service.oilController =  new WifiOilController(service, service.p2pImpl);
					service.oilController.setOilHandler(service.callback);
				}
			}
		}

		// net work thread
		ThreadPools.getFixedThreadPool().execute(new RecommendStartTask(this, oilItems));
	}

	@Override
	public void startHotspot() throws RemoteException {
		// Created once and then reused, so the host from WebServerService.getHost is read only on
		// the first start; its callback is the one stored at creation time.
		if (service.hotspotManager == null) {
			synchronized (ApOilTask.class) {
				if (service.hotspotManager == null) {
					service.hotspotManager = new HotSpotDownloader(service, WebServerService.getHost(service));
					service.hotspotManager.setCallback(service.callback);
				}
			}
		}
		ThreadPools.getFixedThreadPool().execute(new HotspotStartTask(this));

	}

	@Override
	public boolean isOilActive() throws RemoteException {
		// Counts only the oil controller; isRunning also counts the hotspot downloader.
		return service.oilController != null && service.oilController.isOiling();
	}

	@Override
	public boolean isHotspotRunning() throws RemoteException {
		return service.hotspotManager != null && service.hotspotManager.isOiling();
	}

	@Override
	public boolean isRunning() throws RemoteException {
		// True when either the controller or the hotspot downloader reports it is oiling.
		return (service.oilController != null && service.oilController.isOiling()) || (service.hotspotManager != null && service.hotspotManager.isOiling());
	}

	@Override
	public void deleteFile(String resourceId) throws RemoteException {
		// Without a p2p implementation the delete is skipped and nothing is reported.
		if (service.p2pImpl != null) {
			service.p2pImpl.delete(resourceId);
		}
	}

	@Override
	public void startOnlineServer() {
		DebugLog.debug("NetworkRemoteService", "onlinePlay, startOnlineServerThread");
		// Start and stop are asynchronous; getOnlineState reads the resulting status from
		// OnlinePlayManager.
		OnlinePlayManager.getInstance(service).startServerAsync();
	}

	@Override
	public void stopOnlineServer() {
		DebugLog.debug("NetworkRemoteService", "onlinePlay, stopOnlineServerThread");
		OnlinePlayManager.getInstance(service).stopServerAsync();
	}

	@Override
	public int getOnlineState() {
		return OnlinePlayManager.getInstance(service).getTaskStatus();
	}

	@Override
	public void setMode(int mode) throws RemoteException {
		// Writes the same status that getOnlineState returns, so the mode values share its
		// encoding.
		OnlinePlayManager.getInstance(service).updateTaskStatus(mode);
	}

	@Override
	public List<OilEntry> getEntries() throws RemoteException {
		// Returns null, not an empty list, when there is no controller.
		return service.oilController != null ? service.oilController
				.getRunningEntries() : null;
	}

	@Override
	public void pauseEntries(List<String> entries) throws RemoteException {
		if (entries != null && !entries.isEmpty()) {
			// Read now, so a later setOilObserver does not redirect these notifications.
			final IOilHandler handler = service.callback;
			ThreadPools.getIoExecutor().execute(new NotifyEntriesTask(this, entries, handler));
		}
	}

	@Override
	public ArrayMap queryOilInfo(ArrayMap params) throws RemoteException {
		// Answers only while oiling; otherwise null even if a controller exists.
		return service.oilController != null && service.oilController.isOiling() ? service.oilController
				.getOilEntryList(params) : null;
	}

	@Override
	public void deleteEntries(List<String> entries) throws RemoteException {
		if (entries != null) {
			// Unlike pauseEntries, an empty list still queues a task, which then does nothing.
			ThreadPools.getIoExecutor().execute(new DeleteEntriesTask(this, entries));
		}
	}

	@Override
	public OilEntry[] getOilEntries() throws RemoteException {
		DebugLog.debug("NetworkRemoteService", "getOilEntries");
		return service.oilController != null && service.oilController.isOiling() ? service.oilController
				.getOilEntries() : null;
	}

	@Override
	public int startPlay(String taskId) throws RemoteException {
		// -1 signals that there is no p2p implementation; other values come straight from p2pImpl,
		// as in the three task calls below.
		return service.p2pImpl != null ? service.p2pImpl
				.startPlayTask(taskId) : -1;
	}

	@Override
	public int destroyPlay(String taskId) throws RemoteException {
		return service.p2pImpl != null ? service.p2pImpl
				.destroyPlayTask(taskId) : -1;
	}

	@Override
	public int stopDownload(String taskId) throws RemoteException {
		return service.p2pImpl != null ? service.p2pImpl
				.stopDownloadTask(taskId) : -1;
	}

	@Override
	public int destroyDownload(String taskId) throws RemoteException {
		return service.p2pImpl != null ? service.p2pImpl
				.destroyDownloadTask(taskId) : -1;
	}

	@Override
	public int getSpeed(String taskId) throws RemoteException {
		// Speed reads 0, not -1, when there is no p2p implementation.
		return service.p2pImpl != null ? service.p2pImpl
				.getPlaySpeed(taskId) : 0;
	}

	@Override
	public int getNetworkType() throws RemoteException {
		// Taken from the device's current network, independent of which controller is active.
		NetworkType networkType = NetworkUtils.getCurrentType();
		return networkType.getCode();
	}

	@Override
	public TotalProgress getTotalProgress() throws RemoteException {
		// Hands out the controller's totalProgress field itself, or null without a controller.
		return service.oilController != null ? service.oilController
				.totalProgress : null;
	}

	@Override
	public long getTotalBytes() throws RemoteException {
		return service.oilController != null ? service.oilController
				.getTotalProgressBytes() : 0L;
	}

	@Override
	public void clearPendingApps() throws RemoteException {
		// Discards the queued installs without running them.
		service.listeners = null;
	}

	@Override
	public void installPendingApps() throws RemoteException {
		if (service.listeners != null) {
			// One AppInstallTask per pending entry, all on the executor from getSingleExecutor;
			// the list is then cleared so a second call installs nothing.
			for (PendingInstall pair : service.listeners) {
				ThreadPools.getSingleExecutor().execute(new AppInstallTask(service, pair.packageName,
						pair.version, pair.apkPath));
			}
			service.listeners = null;
		}
	}
}
