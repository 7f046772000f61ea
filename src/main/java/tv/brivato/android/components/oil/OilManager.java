/*
 * Process-wide singleton that fronts the remote IOilService. It keeps the binder delivered to
 * onConnected and forwards requests to it. When that binder is missing, it asks the application to
 * start the service again. Start, recommend, cancel, delete and hotspot requests run as task
 * objects on the shared background executor. Queries, stop and pause call the service on the
 * caller's thread. Listener lists and an entries cache live here for other classes in the package
 * to use.
 */
package tv.brivato.android.components.oil;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tv.brivato.android.JApplication;
import tv.brivato.android.biz.OilBiz;
import tv.brivato.android.entities.db.Home;
import tv.brivato.android.entities.db.OilData;
import tv.brivato.android.entities.oil.aidl.ArrayMap;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.OilItem;
import tv.brivato.android.modules.event.oil.OilRecordStub;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;
import tv.brivato.android.services.IOilService;
import tv.brivato.android.services.ServiceConnectionCallback;
import tv.brivato.android.utils.ThreadPools;

public class OilManager implements ServiceConnectionCallback {

	/**
	 * Package-visible so task classes such as RecommendOilTask log under the same tag.
	 */
	static final String TAG = OilManager.class.getSimpleName();
	final Lock lock = new ReentrantLock();
	/**
	 * Plain ArrayLists with no locking of their own; add and remove run on whichever thread calls
	 * them.
	 */
	ArrayList<OilStateListener2> progressListeners = new ArrayList<OilStateListener2>();

	/**
	 * One-shot listener: pullOilEntries sends it a single queryOilInfo result for pendingMap, then
	 * clears both fields.
	 */
	private volatile OilMapListener oilListener;
	ArrayList<OilEntryListener> entryListeners = new ArrayList<OilEntryListener>();
	ArrayList<OilStatusListener> statusListeners = new ArrayList<OilStatusListener>();
	ArrayList<OilStateListener> stateListeners = new ArrayList<OilStateListener>();
	/**
	 * pullOilEntries appends the non-null entries it gets from the service to this list.
	 */
	ArrayList<OilEntry> entries = new ArrayList<OilEntry>();

	/**
	 * Null until onConnected, and null again after restartService; most public methods check it
	 * and fall back to restartService.
	 */
	IOilService service;
	JApplication app;
	boolean started;
	private static OilManager instance;
	/**
	 * Built with this manager and handed to the service by setOilWatcher.
	 */
	private OilObserver oilObserver = new OilObserver(
			this);
	/**
	 * Set by markBusy and markIdle; atomic, so any thread can flip it.
	 */
	private AtomicBoolean busy = new AtomicBoolean(false);
	private volatile ArrayMap pendingMap;
	/**
	 * Last items passed to startOil, or to recommendOil wrapped in a one-element array;
	 * RecommendOilTask reads this field when it runs.
	 */
	OilItem[] oilItems;
	/**
	 * keep homes for restart
	 * 
	 */
	Map<String, Home> homes;

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold an
	 * activity; the cast requires the application class to be JApplication.
	 */
	private OilManager(Context context) {
		this.app = (JApplication) context.getApplicationContext();
	}

	/**
	 * Double-checked creation; the context from the first call is the one kept, and later contexts
	 * are ignored.
	 */
	public static OilManager getInstance(Context context) {
		if (instance == null) {
			synchronized (OilManager.class) {
				if (instance == null) {
					instance = new OilManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Clears the binder first, so callers see service as null until onConnected delivers a new
	 * one.
	 */
	final void restartService() {
		DebugLog.debug(TAG, "restartService");
		this.service = null;
		this.app.startOilService();
	}

	/**
	 * Posts an OilRecordStub on the default EventBus, reaching every subscriber to that event
	 * type.
	 */
	final void sendOilDoneEvent() {
		DebugLog.debug(TAG, "sendEvent,OilDoneEvent");
		OilRecordStub event = new OilRecordStub();
		EventBus.getDefault().post(event);
	}

	/**
	 * Requires a connected service; RemoteException propagates to the caller.
	 */
	final void pullOilEntries() throws RemoteException {
		OilEntry[] entries = service.getOilEntries();
		DebugLog.debug(TAG, "pullOilEntries,OilEntries###"
				+ Arrays.toString(entries));
		if (oilListener != null) {
			ArrayMap map = service.queryOilInfo(pendingMap);
			DebugLog.debug(TAG, "pullOilEntries,ArrayMap###" + map);
			oilListener.onMapUpdated(map);
			oilListener = null;
			pendingMap = null;
		}
		// A null or empty array leaves the cache unchanged.
		if (entries != null && entries.length > 0) {
			DebugLog.debug(TAG, "pullOilEntries,init in");
			for (OilEntry entry : entries) {
				if (entry != null) {
					this.entries.add(entry);
				}
			}
			DebugLog.debug(TAG, "pullOilEntries,init out");
		}
	}

	public void startHotspotDownload() {
		DebugLog.debug(TAG, "startHotspotDownload");
		// Without a binder nothing is queued; only a service restart is requested, and the other
		// start and delete methods follow the same pattern.
		if (this.service != null) {
			ThreadPools.getBackgroundExecutor().execute(
                    new HotspotDownloadTask(this));
		} else {
			restartService();
		}
	}

	@Override
	public void onConnected(ComponentName name, IOilService service) {
		DebugLog.debug(TAG, "onServiceConnected");
		// Stored before anything else so OnConnectedTask and later calls see the new binder; the
		// active check below only logs, and its RemoteException does not stop the task.
		this.service = service;
		try {
			if (this.service.isOilActive()) {
				DebugLog.debug(TAG, "onServiceConnected, isOiling = true");
			} else {
				DebugLog.debug(TAG, "onServiceConnected, isOiling = false");
			}
		} catch (RemoteException e) {
			DebugLog.error(TAG, "onServiceConnected RemoteException", e);
		}
		// run() is called directly, so OnConnectedTask executes on the thread delivering this
		// callback, not on the background executor.
		new OnConnectedTask(this).run();
	}

	public void removeOilEntry(String entryId) {
		if (service == null) {
			restartService();
			return;
		}
		try {
			service.deleteFile(entryId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets each entry's downloadable flag from the current network. In the initial state every
	 * entry is allowed, and WiFi is treated as JYB. No network or USB allows none. MOBILE and JYB
	 * allow only entries whose oil type equals the JYB code, and HOTSPOT allows only HOTSPOT-typed
	 * entries. Example: on WiFi a JYB entry becomes downloadable and a HOTSPOT entry does not. Any
	 * other network code leaves the flags as they were.
	 */
	public void updateEntriesByNetwork(
			LinkedHashMap<String, OilEntry> oilEntryLinkedHashMap) {
		if (NetworkUtils.isInitialState()) {
			for (OilEntry entry : oilEntryLinkedHashMap.values()) {
				entry.setDownloadable(true);
			}
		} else {
			int nowNetworkType = NetworkUtils.getCurrentType().getCode();
			DebugLog.debug(TAG, "nowNetworkType = " + nowNetworkType);
			// WiFi is remapped before the branch tests, so it falls into the JYB branch below.
			if (nowNetworkType == NetworkType.WIFI.getCode()) {
				nowNetworkType = NetworkType.JYB.getCode();
			}
			if (nowNetworkType == NetworkType.NONE.getCode()
					|| nowNetworkType == NetworkType.USB.getCode()) {
				for (OilEntry entry : oilEntryLinkedHashMap.values()) {
					entry.setDownloadable(false);
				}
			} else if (nowNetworkType == NetworkType.MOBILE.getCode()) {
				int jybNetworkType = NetworkType.JYB.getCode();
				for (OilEntry entry : oilEntryLinkedHashMap.values()) {
					if (entry.getOilType() == jybNetworkType) {
						entry.setDownloadable(true);
					} else {
						entry.setDownloadable(false);
					}
				}
			} else if (nowNetworkType == NetworkType.JYB.getCode()) {
				for (OilEntry entry : oilEntryLinkedHashMap.values()) {
					if (entry.getOilType() == NetworkType.JYB.getCode()) {
						entry.setDownloadable(true);
					} else {
						entry.setDownloadable(false);
					}
				}
			} else if (nowNetworkType == NetworkType.HOTSPOT.getCode()) {
				for (OilEntry entry : oilEntryLinkedHashMap.values()) {
					if (entry.getOilType() == nowNetworkType) {
						entry.setDownloadable(true);
					} else {
						entry.setDownloadable(false);
					}
				}
			}

		}
	}

	public void startOilItems(List<OilItem> oilItems) {
		if (service != null) {
			ThreadPools.getBackgroundExecutor().execute(
					new StartOilItemsTask(this, oilItems));
		} else {
			restartService();
		}
	}

	/**
	 * No duplicate check: adding a listener twice registers it twice, and each remove drops only
	 * one occurrence.
	 */
	public void addEntryListener(OilEntryListener listener) {
		entryListeners.add(listener);
	}

	public void addStateListener(OilStateListener listener) {
		stateListeners.add(listener);
	}

	public void addProgressListener(OilStateListener2 listener) {
		DebugLog.debug(TAG, "addOilProgressListener in");
		progressListeners.add(listener);
	}

	public void addStatusListener(OilStatusListener listener) {
		statusListeners.add(listener);
	}

	/**
	 * oilItem must not be null, since its id is logged first; the one-element array is stored even
	 * when there is no binder.
	 */
	public void recommendOil(OilItem oilItem) {
		DebugLog.verbose(TAG, "start recommend oil, item id=" + oilItem.getId());
		this.oilItems = new OilItem[] { oilItem };
		if (service != null) {
            ThreadPools.getBackgroundExecutor().execute(
                    new RecommendOilTask(this));
        } else {
            restartService();
        }
	}

	public void startOil(final OilItem[] oilItems, Map<String, Home> homes) {
		DebugLog.debug(TAG, "startOil");
		this.oilItems = oilItems;
		if (service != null) {
			ThreadPools.getBackgroundExecutor().execute(new StartOilTask(this, oilItems,
					homes));
		} else {
			// homes are kept only on this path, where no task is created, so they stay available
			// after the restart.
			this.homes = homes;
			restartService();
		}
	}

	/**
	 * Builds an id-keyed map from the local OilData records, and returns null when that query
	 * returns null. With a binder, every local entry is first set to status 3. Service entries
	 * whose status is not 4 then replace local ones with the same id, and entries with new ids are
	 * appended. Example: local a and b with service b (status 1) and c (status 4) give a at 3 and
	 * b at 1 from the service, with c left out.
	 */
	public LinkedHashMap<String, OilEntry> loadOilEntries(Context context) {
		LinkedHashMap<String, OilEntry> entryMap = null;
		List<OilData> innerEntries = OilBiz.getInstance(context)
				.queryAllOilData();
		if (innerEntries != null) {
			entryMap = new LinkedHashMap<String, OilEntry>();
			for (OilData entry : innerEntries) {
				if (entry != null) {
					entryMap.put(entry.getId(), new OilEntry(entry));
				}
			}
			if (service != null) {
				OilEntry[] outerMap = null;
				try {
					// A RemoteException leaves outerMap null, so local entries still end up at
					// status 3 with nothing from the service.
					outerMap = service.getOilEntries();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				if (!entryMap.isEmpty()) {
					for (Map.Entry<String, OilEntry> innerEntry : entryMap
							.entrySet()) {
						final OilEntry oilEntry = innerEntry.getValue();
						oilEntry.setStatus(3);
					}
				}

				// entries from the service replace cached ones unless their status is 4
				if (outerMap != null) {
					for (OilEntry oilEntry : outerMap) {
						if (oilEntry != null
								&& oilEntry.getStatus() != 4) {
							entryMap.put(oilEntry.getId(), oilEntry);
						}
					}
				}
			} else {
				// Without a binder, local entries keep their stored status.
				restartService();
			}
		}

		return entryMap;
	}

	/**
	 * Does nothing when there is no binder; any exception from registration is logged, not thrown.
	 */
	public void setOilWatcher() {
		DebugLog.debug(TAG, "setOilWatcher");
		try {
			if (null != service) {
				service.setOilObserver(oilObserver);
				DebugLog
						.debug(TAG,
								"setOilWatcher,setOilObserver(IOilHandler.Stub)");
			}
		} catch (Exception e) {
			DebugLog.error(TAG, "setOilWatcher,service not start", e);
		}
	}

	public void cancelOilItems(final List<String> oilItemIds) {
		if (service != null) {
			ThreadPools.getBackgroundExecutor().execute(new CancelOilItemsTask(this,
					oilItemIds));
		} else {
			restartService();
		}
	}

	public void removeEntryListener(OilEntryListener listener) {
		entryListeners.remove(listener);
	}

	public void removeProgressListener(OilStateListener2 listener) {
		progressListeners.remove(listener);
	}

	public void removeStateListener(OilStateListener listener) {
		stateListeners.remove(listener);
	}

	public void removeStatusListener(OilStatusListener listener) {
		statusListeners.remove(listener);
	}

	public void deleteOilItems(final List<String> oilItemIds) {
		if (service != null) {
			ThreadPools.getBackgroundExecutor().execute(
					new DeleteOilItemsTask(this, oilItemIds));
		} else {
			restartService();
		}
	}

	/**
	 * Returns false both when the service reports no activity and when a missing binder or a
	 * RemoteException prevents asking.
	 */
	public boolean isOiling() {
		boolean isOiling = false;
		if (service != null) {
			try {
				isOiling = service.isOilActive();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			restartService();
		}
		return isOiling;
	}

	/**
	 * Calls the same service method as isHotspotRunning, so both return the same value for the
	 * same state.
	 */
	public boolean isHotspotEnabled() {
		boolean isHotspotEnabled = false;
		if (service != null) {
			try {
				isHotspotEnabled = service.isHotspotRunning();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			restartService();
		}

		return isHotspotEnabled;
	}

	public boolean isHotspotRunning() {
		boolean isHotspotRunning = false;
		if (service != null) {
			try {
				isHotspotRunning = service.isHotspotRunning();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			restartService();
		}
		return isHotspotRunning;
	}

	/**
	 * Returns the service's getTotalBytes value, or 0 when there is no binder or the call fails.
	 */
	public long getAvailableStorage() {
		long size = 0;
		if (service != null) {
			try {
				size = service.getTotalBytes();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			restartService();
		}
		return size;
	}

	public void markBusy() {
		this.busy.set(true);
	}

	public void markIdle() {
		this.busy.set(false);
	}

	/**
	 * Calls the binder directly; a RemoteException is printed and swallowed, as in pauseOil.
	 */
	public void stopOil() {
		try {
			service.stopOil();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void pauseOil() {
		try {
			service.pauseOil();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
