/*
 * Callbacks for one oil entry's lifecycle: start, success, error with a status code, stop and
 * pause. A separate call reports progress for a list of entries.
 */
package tv.brivato.android.components.oil;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;

/**
 * 加油条目状态监听器
 */
public interface EntryStatusListener {

	public void oilEntriesStarted(OilEntry oilEntry);

	public void oilEntriesSuccess(OilEntry oilEntry);

	public void oilEntryError(OilEntry oilEntry, int status);

	public void oilEntryStopped(OilEntry oilEntry);
	
	public void oilEntryPaused(OilEntry oilEntry);

	public void showEntryProgress(List<OilEntry> oilEntryList);

}
