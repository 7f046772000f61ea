/*
 * Orders list items by update time, newest first.
 */
package tv.brivato.android.biz;

import java.util.Comparator;

import tv.brivato.android.entities.vod.item.ListItem;

public final class ChannelTimeComparator implements Comparator<ListItem> {
	/**
	 * Larger times sort earlier: times 200 and 100 give -1, 100 and 200 give 1, and equal times
	 * give 0.
	 */
	public int compareByTime(ListItem c1, ListItem c2) {
		long time1 = c1.getUpdateTime();
		long time2 = c2.getUpdateTime();
		int result = 0;
		if (time1 > time2) {
			result = -1;
		} else if (time1 < time2) {
			result = 1;
		}
		return result;
	}

	@Override
	public int compare(ListItem a, ListItem b) {
		return compareByTime(a, b);
	}

}
