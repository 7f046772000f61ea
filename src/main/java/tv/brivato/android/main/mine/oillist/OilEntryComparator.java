/*
 * Orders entry ids by looking each one up in the map given to setEntries. Downloadable entries
 * come first, and within each group the entry with the earlier creation time comes first.
 */
package tv.brivato.android.main.mine.oillist;

import java.util.Comparator;
import java.util.LinkedHashMap;

import tv.brivato.android.entities.oil.aidl.OilEntry;

class OilEntryComparator implements Comparator {

    OilEntryComparator(OilEntryFragment downloadFragment) {
        this.downloadFragment = downloadFragment;
    }

    /**
     * Returns 0 when either id is missing from the map. Example: if A is downloadable and B is
     * not, the result is -1. If both are downloadable with ctimes 100 and 200, the result is also
     * -1, so A sorts first.
     */
    public int compareKeys(String s, String s1) {
        OilEntry entry = this.entries.get(s);
        OilEntry entry1 = this.entries.get(s1);
        if (entry == null || entry1 == null) {
            return 0;
        }
        boolean flag = entry.isDownloadable();
        boolean flag1 = entry1.isDownloadable();
        int i;
        if (flag && !flag1) {
            i = -1;
        } else if (!flag && flag1) {
            i = 1;
        } else {
            long l = entry.getCTime();
            long l1 = entry1.getCTime();
            if (l < l1) {
                i = -1;
            } else if (l > l1) {
                i = 1;
            } else {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Must be set before sorting, because compareKeys reads this map; sortEntries sets it before
     * each sort.
     */
    public void setEntries(LinkedHashMap<String, OilEntry> linkedhashmap) {
        entries = linkedhashmap;
    }

    private LinkedHashMap<String, OilEntry> entries;
    final OilEntryFragment downloadFragment;

    @Override
    public int compare(Object obj, Object obj1) {
        return compareKeys((String) obj, (String) obj1);
    }
}
