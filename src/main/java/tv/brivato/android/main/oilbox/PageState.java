/*
 * Mutable paging state held in public fields. Each new instance starts with an empty item list and
 * a page size of 10.
 */
package tv.brivato.android.main.oilbox;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.entities.vod.item.ListItem;

/**
 * 分页状态
 */
public class PageState {

	public List<ListItem> items;

	public long pageSize;

	public long startTime;

	public long endTime;

	public boolean hasMore;

	public PageState() {
		pageSize = 10L;
		items = new ArrayList<ListItem>();
	}

}
