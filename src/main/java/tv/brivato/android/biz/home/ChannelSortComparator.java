/*
 * Orders list items by channel-type priority, highest first, then by creation time, newest first;
 * items with an unknown type rank lowest.
 */
package tv.brivato.android.biz.home;

import java.util.Comparator;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.vod.item.ListItem;

class ChannelSortComparator implements Comparator {

	// Higher priority sorts first
	private long typePriority(String description) {
		ChannelType type = ChannelType.getType(description);
		if (type == null) {
			return 0x0L;
		}
		switch (type) {
		case MOVIE:
			return 0x4L;
		case VWEEKLY:
			return 0x5L;
		case SHORT:
			return 0x2L;
		case APP:
		case AD:
			return 0x3L;
		case VDAILY:
		case IMAGEALBUM:
			return 0x1L;
		}
		return 0x0L;
	}

	/**
	 * For example, VWEEKLY (5) sorts before MOVIE (4). Two IMAGEALBUM items (1 each) fall back to
	 * created, and the larger value comes first.
	 */
	public int compareItems(ListItem item1, ListItem item2) {
		int diff = -1;
		long priority1 = typePriority(item1.getDescription());
		long priority2 = typePriority(item2.getDescription());
		if(priority1 > priority2) {
			diff = -1;
		} else if(priority1 < priority2) {
			diff = 1;
		} else if(item1.getCreated() > item2.getCreated()) {
			diff = -1;
		} else if(item1.getCreated() < item2.getCreated()) {
			diff = 1;
		} else {
			diff = 0;
		} 
		return diff;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator: any argument that is not a ListItem throws ClassCastException.
		return compareItems((ListItem) o1, (ListItem) o2);
	}
}
