/*
 * Merges a batch of entries into the fragment's key list and map. Unseen ids are added, known ones
 * get the new progress copied in, and the list is then refreshed once.
 */
package tv.brivato.android.main.mine.oillist;

import java.util.List;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.modules.log.DebugLog;

class EntryListUpdater implements Runnable {

	final OilEntryFragment fragment;
	final List entries;

	EntryListUpdater(OilEntryFragment fragment, List entries) {
		this.fragment = fragment;
		this.entries = entries;
	}

	@Override
	public void run() {
		// An empty or null batch returns before refreshList, so the view is not redrawn.
		if (entries == null || entries.isEmpty()) {
			return;
		}

		for (Object obj : entries) {
			// Every element must be an OilEntry, or the cast throws ClassCastException.
			OilEntry entry = (OilEntry) obj;
			OilEntry existing = fragment.entriesByKey.get(entry.getId());
			DebugLog.debug(fragment.tag, entry.getTitle() + ", downloadSize = " + entry.getDownloadSize() + ", totalSize = "
					+ entry.getTotalSize() + ", speed = " + entry.getSpeed());

			if (existing == null) {
				fragment.sortedKeys.add(entry.getId());
				fragment.entriesByKey.put(entry.getId(), entry);
				// The key list is re-sorted after each new id, not once per batch.
				fragment.sortEntries();
			} else {
				existing.copyProgressFrom(entry);
			}
		}

		fragment.refreshList();
	}
}
