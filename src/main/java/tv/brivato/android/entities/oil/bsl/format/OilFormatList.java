/*
 * Pairs two OilSortList groups, one for the recommendation list and one for the tab list; both
 * stay null until their setters run.
 */
package tv.brivato.android.entities.oil.bsl.format;

public class OilFormatList {
	
	
	/**
	 * 推荐列表
	 */
	private OilSortList mRecList;
	
	/**
	 * Tab列表
	 */
	private OilSortList mTabList;

	
	public OilSortList getmRecList() {
		return mRecList;
	}

	public void setmRecList(OilSortList mRecList) {
		this.mRecList = mRecList;
	}

	public OilSortList getmTabList() {
		return mTabList;
	}

	public void setmTabList(OilSortList mTabList) {
		this.mTabList = mTabList;
	}

}
