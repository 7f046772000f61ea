/*
 * Fetches one page of results for the activity's keyword at its current offset on a worker thread,
 * updates the paging fields and reports the outcome as a status code.
 */
package tv.brivato.android.main.search;

import tv.brivato.android.modules.log.DebugLog;

/**
 * 搜索任务
 */
class SearchTask implements Runnable
{
    final SearchActivity activity;

    SearchTask(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        DebugLog.verbose(SearchActivity.TAG, "start get search list");
        // keyword and offset are read when the task runs, so a new submit between queueing and
        // running changes what is fetched.
        activity.searchResult = activity.searchBiz.search(activity.keyword, activity.offset);
        if (activity.searchResult != null)
        {
            // 去掉与当前关键字不符的结果
            if (activity.searchResult.getKeyword() == null
                    || activity.keyword.contains(activity.searchResult.getKeyword()))
            {

                // 没有查询到数据
                if (activity.searchResult.getCount() == 0)
                {
                    // Reached only when the returned keyword is null or contained in the current
                    // one. With the current keyword "star wars", a result keyword of "star"
                    // passes, while "moon" ends the run without any message.
                    activity.sendStatus(ActivityHandler.NO_RESULT);
                } else
                {
                    // The offset grows by a fixed 30 for each non-empty count, the same page size
                    // that showResults compares against.
                    activity.offset += 30;
                    activity.results = activity.searchResult.getResult();
                    if (activity.results.size() > 0)
                    {
                        activity.resultCount += activity.results.size();
                        activity.sendStatus(ActivityHandler.SHOW_RESULT);
                    } else
                    {
                        // 分页问题，没有更多数据
                        activity.sendStatus(ActivityHandler.SHOW_NO_MORE);
                    }
                }

            }
        } else
        {
            // After pages have been shown, a null result only ends the pull-up spinner; before any
            // page it shows the empty state.
            if (activity.resultCount > 0)
            {
                // 加载下一页失败,只结束刷新
                activity.sendStatus(ActivityHandler.REFRESH_COMPLETE);
            } else
            {
                // 显示空白页
                activity.sendStatus(ActivityHandler.SHOW_EMPTY);
            }
        }
    }
}
