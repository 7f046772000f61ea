/*
 * Submits the typed text when the keyboard reports IME_NULL, as the enter key does, ignoring any
 * repeat within one second of the previous submission.
 */
package tv.brivato.android.main.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tv.brivato.android.modules.log.DebugLog;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // 开始搜索,软键盘处理
        DebugLog.verbose(SearchActivity.TAG, "开始搜索,点击软件盘");
        String keyword = v.getText().toString();
        if (actionId == EditorInfo.IME_NULL)
        {
            long now = System.currentTimeMillis();
            // Events at 10,000 ms and 10,400 ms are 400 ms apart, so only the first one searches;
            // lastSearchTime only moves when a search is sent.
            if (now - activity.lastSearchTime > 1000)
            {
                activity.lastSearchTime = now;
                activity.submitKeyword(keyword);
            }
        }
        // Returning false leaves the event to the default handling.
        return false;
    }
}
