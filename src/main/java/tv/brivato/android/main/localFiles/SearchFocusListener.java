/*
 * Shows searchResultView only when the search box has lost focus and its text is blank; focus or
 * any typed text hides it.
 */
package tv.brivato.android.main.localFiles;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final LocalFileListActivity activity;

    SearchFocusListener(LocalFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus || !org.apache.commons.lang3.StringUtils.isBlank(activity.searchEdit.getText())) {
            activity.searchResultView.setVisibility(View.GONE);
        } else {
            activity.searchResultView.setVisibility(View.VISIBLE);
        }
    }
}
