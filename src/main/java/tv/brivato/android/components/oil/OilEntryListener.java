/*
 * Callbacks for OilEntry events: progress for a batch, plus failure (with a network type code),
 * removal, pause, finish and change of a single entry.
 */
package tv.brivato.android.components.oil;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;

public interface OilEntryListener {
    public void onEntriesProgress(List<OilEntry> entries);

    public void onEntryFailed(OilEntry entry, int networkType);

    public void onEntryRemoved(OilEntry entry);

    public void onEntryPaused(OilEntry entry);

    public void onEntryFinished(OilEntry entry);

    public void onEntryChanged(OilEntry entry);
}
