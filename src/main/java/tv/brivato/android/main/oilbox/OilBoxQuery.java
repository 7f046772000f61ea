/*
 * Adds a single label to the inherited paging state.
 */
package tv.brivato.android.main.oilbox;

public class OilBoxQuery extends PageState {

	// 批量删除时一并清理的精选标签
	public String label;

}
