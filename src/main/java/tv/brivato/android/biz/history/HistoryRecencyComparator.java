/*
 * Sorts WatchHistoryItems by cTime descending, so newer records come first. Comparing with > and <
 * avoids overflow from narrowing a long difference to int. Equal times give 0, and the raw
 * Comparator casts each argument, so other element types throw.
 */
package tv.brivato.android.biz.history;

import java.util.Comparator;

public final class HistoryRecencyComparator implements Comparator {

    public int compareRecency(WatchHistoryItem d1, WatchHistoryItem d2) {
        int result;

        long d1Time = d1.getCTime();
        long d2Time = d2.getCTime();

        if (d1Time > d2Time) {
            result = -1;
        } else if (d1Time < d2Time) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareRecency((WatchHistoryItem) object1, (WatchHistoryItem) object2);
    }
}
