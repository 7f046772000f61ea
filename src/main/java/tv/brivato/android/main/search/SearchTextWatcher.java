/*
 * Reacts to every edit of the search box. It caps the text at 30 characters and shows the clear
 * button while there is text. When the box is emptied, it hides the empty-state layout and reloads
 * history on the single-thread executor.
 */
package tv.brivato.android.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.ThreadPools;

class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        int length = s.toString().length();
        // 超出30字时截断
        if (length > 30)
        {
            // setText runs this method again with length 30, which takes the non-empty branch;
            // typing a 31st character keeps the first 30.
            activity.searchInput.setText(activity.searchInput.getText().toString().substring(0, 30));
        }
        // 如果长度不为0，显示清空按钮
        if (length != 0)
        {
            DebugLog.verbose(SearchActivity.TAG, "onTextChanged, textLength != 0");
            activity.clearButton.setVisibility(View.VISIBLE);
        } else
        {
            DebugLog.verbose(SearchActivity.TAG, "onTextChanged, textLength == 0");
            activity.emptyLayout.setVisibility(View.GONE);
            ThreadPools.getSingleExecutor().execute(new HistoryTask(activity));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
