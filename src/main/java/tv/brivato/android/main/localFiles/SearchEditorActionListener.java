/*
 * Runs a search when the keyboard's action key is pressed, at most once in any two-second window.
 */
package tv.brivato.android.main.localFiles;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final LocalFileListActivity activity;

    SearchEditorActionListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // With timestamp 10000, an action at 11500 (gap 1500) is ignored and returns false, while
        // one at 12500 (gap 2500) hides the keyboard, reloads the list and is consumed.
        if (System.currentTimeMillis() - activity.timestamp > 2000) {
            activity.timestamp = System.currentTimeMillis();
            InputMethodManager imm = (InputMethodManager) activity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            activity.refreshList();
            flag = true;
        }
        return flag;
    }
}
