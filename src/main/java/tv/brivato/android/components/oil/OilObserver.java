/*
 * The service holds a proxy to this stub and drives it from its own threads. Each callback either
 * updates the manager's shared state (started, entries) or fans out to one of four listener lists.
 * Run start and stop reset entries and flip started before any listener is told, so listeners
 * always read the new state. The shared lock only guards the listener lists; it is never held
 * while listener code runs.
 */
package tv.brivato.android.components.oil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.entities.oil.aidl.TotalProgress;
import tv.brivato.android.modules.event.oil.OilEntryHolder;
import tv.brivato.android.modules.event.oil.OilEntryWrapper;
import tv.brivato.android.modules.event2.BooleanFlag;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.modules.preferences.GlobalConfig;
import tv.brivato.android.services.OilHandlerStub;

/**
 * Binder callback the service calls back into (registered through IOilService.setOilObserver).
 * Each call is turned into calls on the manager's listeners, following what the service sends:
 * onOilStarted starts a run and onOilStopped ends it with a reason code (OilTask);
 * onEntriesProgress and updateProgress are the per-second progress of a run (ProgressTimerTask);
 * onHotspotStarted, onHotspotProgress, onEntryFinished and onHotspotFinished are the hotspot
 * download's start, percent, finished resource and result code (HotSpotDownloader);
 * onEntryPaused carries the stored entry of an item outside the run after a cancel, and
 * onEntryDeleted the bare id of a deleted resource.
 * Listeners are copied under the manager's lock and called on the binder thread. A finished
 * resource is also posted as an OilEntryHolder and a stopped or deleted one as an OilEntryWrapper,
 * the events the library rows, the home badge and the detail screens listen for. A finished app,
 * while apps are not installed at once and the reminder is on (the settings the download service
 * keeps its pending installs by), posts a BooleanFlag: the screens' auto-install prompt.
 */
class OilObserver extends OilHandlerStub {
	final OilManager manager;

	OilObserver(OilManager manager) {
		this.manager = manager;
	}

	/**
	 * Listeners are copied under the lock and called outside it, so a listener can add or remove
	 * listeners during its callback without a ConcurrentModificationException, and slow listener
	 * code never blocks registration.
	 */
	private <T> List<T> copy(List<T> listeners) {
		manager.lock.lock();
		try {
			return new ArrayList<T>(listeners);
		} finally {
			manager.lock.unlock();
		}
	}

	@Override
	public void onOilStarted() {
		DebugLog.debug(OilManager.TAG, "OilObserver,oil started");
		manager.started = true;
		manager.entries.clear();
		// Progress listeners are always told before status listeners, both here and in
		// onOilStopped.
		for (OilStateListener2 listener : copy(manager.progressListeners)) {
			listener.onOilStarted();
		}
		for (OilStatusListener listener : copy(manager.statusListeners)) {
			listener.onOilStarted();
		}
	}

	/**
	 * Hotspot result code: 1 when every resource succeeded, otherwise the failure code.
	 */
	@Override
	public void onHotspotFinished(int resultCode) {
		DebugLog.debug(OilManager.TAG, "OilObserver,hotspot finished,status=" + resultCode);
		for (OilStateListener listener : copy(manager.stateListeners)) {
			// Only code 1 counts as success; any other value, including 0, goes to onError
			// unchanged.
			if (resultCode == 1) {
				listener.onReady();
			} else {
				listener.onError(resultCode);
			}
		}
	}

	@Override
	public void setUpdateTime(long updateTime) {
		// The update time is logged only; no listener receives it.
		DebugLog.debug(OilManager.TAG, "OilObserver,updateTime=" + updateTime);
	}

	@Override
	public void onEntriesProgress(List<OilEntry> entries) {
		for (OilEntryListener listener : copy(manager.entryListeners)) {
			listener.onEntriesProgress(entries);
		}
	}

	@Override
	public void addEntry(OilEntry entry) {
		for (OilEntryListener listener : copy(manager.entryListeners)) {
			// The service's addEntry is delivered as onEntryChanged, for a newly queued item and
			// for a revived one alike.
			listener.onEntryChanged(entry);
		}
	}

	@Override
	public void onEntryFailed(OilEntry entry, int networkType) {
		for (OilEntryListener listener : copy(manager.entryListeners)) {
			listener.onEntryFailed(entry, networkType);
		}
	}

	@Override
	public void updateProgress(TotalProgress progress) {
		for (OilStatusListener listener : copy(manager.statusListeners)) {
			listener.onTotalProgress(progress);
		}
	}

	/**
	 * Sent when a hotspot download starts, so the progress shown restarts from 0.
	 */
	@Override
	public void onHotspotStarted() {
		DebugLog.debug(OilManager.TAG, "OilObserver,hotspot started");
		for (OilStateListener listener : copy(manager.stateListeners)) {
			// There is no separate start callback; listeners get an onProgress(0) instead.
			listener.onProgress(0);
		}
	}

	/**
	 * The run ended; errorCode is the OilErrorStatus code of the reason.
	 */
	@Override
	public void onOilStopped(int errorCode) {
		DebugLog.debug(OilManager.TAG, "OilObserver,oil stopped,code=" + errorCode);
		manager.started = false;
		manager.entries.clear();
		for (OilStateListener2 listener : copy(manager.progressListeners)) {
			listener.onOilStopped();
		}
		for (OilStatusListener listener : copy(manager.statusListeners)) {
			listener.onOilStopped();
		}
		// The done event goes out only after every listener has seen the stop.
		manager.sendOilDoneEvent();
	}

	/**
	 * An item of the run or a hotspot resource finished downloading.
	 */
	@Override
	public void onEntryFinished(OilEntry entry) {
		for (OilEntryListener listener : copy(manager.entryListeners)) {
			listener.onEntryFinished(entry);
		}
		// The EventBus event is posted after the direct listeners have run, so both paths see
		// every finished entry.
		EventBus.getDefault().post(new OilEntryHolder(entry));
		GlobalConfig config = GlobalConfig.getInstance(manager.app);
		// The defaults matter here. With neither setting stored, immediate_install reads false and
		// the reminder reads true, so a finished app posts the prompt.
		if (ChannelType.getType(entry.getId()) == ChannelType.APP
				&& !config.getBoolean("immediate_install", false)
				&& config.getBoolean("remind_immediate_install", true)) {
			EventBus.getDefault().post(new BooleanFlag());
		}
	}

	/**
	 * Hotspot percent of the whole download.
	 */
	@Override
	public void onHotspotProgress(int percent) {
		for (OilStateListener listener : copy(manager.stateListeners)) {
			listener.onProgress(percent);
		}
	}

	@Override
	public void onEntryPaused(OilEntry entry) {
		for (OilEntryListener listener : copy(manager.entryListeners)) {
			listener.onEntryPaused(entry);
		}
	}

	@Override
	public void onEntryDeleted(OilEntry entry) {
		for (OilEntryListener listener : copy(manager.entryListeners)) {
			// The service calls this onEntryDeleted, but listeners receive it as onEntryRemoved.
			listener.onEntryRemoved(entry);
		}
		EventBus.getDefault().post(new OilEntryWrapper(entry));
	}
}
