/*
 * Runs a search for the tapped history entry: fills the input box, moves the cursor to the end and
 * submits the word.
 */
package tv.brivato.android.main.search;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    SuggestionItemClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 跳过footer的点击
        if (id != -1)
        {
            // Footer rows report id -1 from ListView's header-and-footer wrapper adapter, so only
            // real entries reach here and position indexes suggestions directly.
            activity.searchInput.setText(activity.suggestions.get(position));
            CharSequence text = activity.searchInput.getText();
            if (text != null)
            {
                // An EditText holds Spannable text, so the cast holds.
                Selection.setSelection((Spannable) text, text.length());
            }
            activity.submitKeyword(activity.suggestions.get(position));
        }
    }
}
