package tv.brivato.android.entities.oil.bsl.format;

import java.util.List;

import tv.brivato.android.model.oilListData.ResourceSummary;

/**
 * The resource summaries of one kind (image albums, movies, short videos, apps or games). The
 * list starts null, so readers must check before use.
 */
public class OilSort {

	private List<ResourceSummary> list;

	public List<ResourceSummary> getList() {
		return list;
	}

	public void setList(List<ResourceSummary> list) {
		// Stores the caller's list itself, so later changes to it show through getList.
		this.list = list;
	}
}
