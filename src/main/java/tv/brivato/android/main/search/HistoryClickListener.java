/*
 * Reloads search history whenever the input box is tapped, running HistoryTask on the
 * single-thread executor instead of the UI thread.
 */
package tv.brivato.android.main.search;

import android.view.View;

import tv.brivato.android.utils.ThreadPools;

class HistoryClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    HistoryClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 重新查询历史
        ThreadPools.getSingleExecutor().execute(new HistoryTask(activity));
    }
}
