/*
 * Reads stored search history on a worker thread, stores it in activity.suggestions, and posts
 * NO_SUGGESTIONS for a null or empty list or SHOW_SUGGESTIONS otherwise.
 */
package tv.brivato.android.main.search;

class HistoryTask implements Runnable
{
    final SearchActivity activity;

    HistoryTask(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The field is replaced before the message is sent, so showSuggestions reads the new list.
        activity.suggestions = activity.searchBiz.getSearchHistory();
        if (activity.suggestions == null || activity.suggestions.size() == 0)
        {
            activity.sendStatus(ActivityHandler.NO_SUGGESTIONS);
        } else
        {
            activity.sendStatus(ActivityHandler.SHOW_SUGGESTIONS);
        }
    }
}
