/*
 * Wipes search history when the footer button under the suggestion list is tapped: the in-memory
 * list, the stored history and the adapter's keywords are cleared, and the header and list are
 * hidden.
 */
package tv.brivato.android.main.search;

import android.view.View;

class ClearHistoryListener implements View.OnClickListener
{
    final SearchActivity activity;

    ClearHistoryListener(SearchActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public void onClick(View v)
    {
        activity.suggestions.clear();
        activity.searchBiz.clearSearchHistory();
        activity.headerText.setVisibility(View.GONE);
        activity.suggestionList.setVisibility(View.GONE);
        activity.suggestionAdapter.clearKeywords();
    }
}
