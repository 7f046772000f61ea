/*
 * Orders Long values largest first, so sorting day keys puts the newest day at the front.
 */
package tv.brivato.android.biz.home;

import java.util.Comparator;

class DescendingLongComparator implements Comparator<Long> {

	/**
	 * @return comparison in descending order
	 */
	public int compareDescending(Long a, Long b) {
		if (a > b) {
			return -1;
		}
		if (a < b) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Long a, Long b) {
		return compareDescending(a, b);
	}
}
