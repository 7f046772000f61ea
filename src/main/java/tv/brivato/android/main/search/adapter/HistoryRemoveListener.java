/*
 * Delete-icon handler for one history row: it removes the row's keyword from the adapter list,
 * then from the SearchBiz store, then refreshes the list.
 */
package tv.brivato.android.main.search.adapter;

import android.view.View;

class HistoryRemoveListener implements View.OnClickListener {
	
	final HistoryAdapter owner;
	final String keyword;
	HistoryRemoveListener(HistoryAdapter owner ,String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		// List.remove(Object) drops only the first equal entry.
		owner.keywords.remove(keyword);
		owner.history.removeSearchWord(keyword);
		owner.notifyDataSetChanged();		
	}
}
